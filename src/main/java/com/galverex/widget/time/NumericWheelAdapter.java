/*
 * Maps a wheel index to consecutive integers starting at minValue and returns each as text,
 * formatted with the format string when one is given.
 */
package com.galverex.widget.time;

/**
 * 数字滚轮适配器, 条目为 minValue..maxValue, 可按 format(例如 "%02d")格式化
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so 0..59 gives 60 items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getMaximumLength() {
        // Width hint taken from the two end items only; for 1..12 with "%02d" both give 2.
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
