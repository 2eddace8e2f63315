/*
 * Feeds a list with one item_bank row per BankBean, filling in the bank name and the labelled
 * branch, account holder and account number. The adapter keeps the caller's list object itself, so
 * later changes to that list show up after notifyDataSetChanged.
 */
package com.galverex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galverex.bean.BankBean;
import com.galverex.zhaodonghuo.R;

import java.util.ArrayList;

/**
 * 收款银行账户行: 银行、开户行、户名、账号
 */
public class BankAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<BankBean> mList;

    public BankAdapter(Context context, ArrayList<BankBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.mList = list;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; all four text fields are rewritten below, so no text
        // from a previous bank stays behind.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_bank, null);
        BankBean bank = mList.get(position);
        ((TextView) view.findViewById(R.id.bank_name)).setText(bank.getBankName());
        ((TextView) view.findViewById(R.id.bank_branch)).setText("开户行：" + bank.getBranch());
        ((TextView) view.findViewById(R.id.bank_account_name)).setText("户名：" + bank.getAccountName());
        ((TextView) view.findViewById(R.id.bank_account_no)).setText("账号：" + bank.getAccountNo());
        return view;
    }
}
