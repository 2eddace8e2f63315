/*
 * Builds a four-entry message table once when the class loads and uses it in a(). That method
 * calls o() on the reader when it is an h, and otherwise rewrites the reader's field i from one
 * code to another. The codes 13, 12 and 14 become 9, 8 and 10, and a zero in i is first replaced
 * by the result of a.access$4800. Any other code ends in an IllegalStateException whose text joins
 * the table entries with values read from the reader.
 */
package com.google.gson.jpush.c;

import com.google.gson.jpush.a.a.h;
import com.google.gson.jpush.a.u;

/**
 * Turns a pending name token of a reader into the matching value token.
 */
final class NameValueAdapter extends u {
    private static final String[] messages;

    static {
        // Each pass of the outer loop takes the string in encoded, runs it through the XOR step
        // below and stores the interned result in target[slot]; step starts at -1, so the slots
        // are filled in the order 0, 1, 2, 3 and the loop stops after slot 3.
        String[] decoded = new String[4];
        String encoded = "";
        int step = -1;
        String[] target = decoded;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index;
            int done;
            // A string of length 0 or 1 starts with done at 0 and enters the XOR step first; a
            // longer one starts with done at 1, passes the length check and only then has done
            // reset to 0.
            if (length <= 1) {
                index = 0;
                done = 0;
            } else {
                index = 0;
                done = 1;
            }
            while (true) {
                if (done == 0) {
                    int keyIndex = index;
                    char[] buffer = chars;
                    while (true) {
                        char current = buffer[index];
                        int key;
                        // Each char is XORed with a key chosen by its position modulo 5, so the
                        // same five keys repeat along the string.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 5;
                                break;
                            case 1:
                                key = 87;
                                break;
                            case 2:
                                key = 32;
                                break;
                            case 3:
                                key = 97;
                                break;
                            default:
                                key = 89;
                                break;
                        }
                        buffer[index] = (char) (key ^ current);
                        index = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = index;
                        index = length;
                    }
                    done = 1;
                    continue;
                }
                if (length <= index) {
                    String value = new String(chars).intern();
                    // step picks which slot gets this result and sets the next slot; the default
                    // branch handles the first pass, where step is still -1.
                    switch (step) {
                        case 0:
                            target[slot] = value;
                            encoded = "";
                            slot = 2;
                            target = decoded;
                            step = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            slot = 3;
                            target = decoded;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            break outer;
                        default:
                            target[slot] = value;
                            encoded = "";
                            slot = 1;
                            target = decoded;
                            step = 0;
                            continue outer;
                    }
                }
                done = 0;
            }
        }

        messages = decoded;
    }

    @Override
    public final void a(a reader) {
        if (reader instanceof h) {
            ((h) reader).o();
        } else {
            int peeked = reader.i;
            if (peeked == 0) {
                peeked = a.access$4800(reader);
            }

            if (peeked == 13) {
                reader.i = 9;
            } else if (peeked == 12) {
                reader.i = 8;
            } else {
                // Any code other than 12, 13 or 14 at this point, including one returned for a
                // zero i, throws without changing the reader's i.
                if (peeked != 14) {
                    throw new IllegalStateException((new StringBuilder(messages[3])).append(reader.f()).append(messages[0]).append(a.access$5600(reader)).append(messages[2]).append(reader.u()).append(messages[1]).append(reader.q()).toString());
                }

                reader.i = 10;
            }
        }

    }
}
