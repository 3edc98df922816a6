/*
 * Shows the personal center: the saved name or a login prompt, refreshed on each resume, plus a
 * set of entries that open other activities. Every id in IDS is wired to the one onClick. That
 * handler lets five entries open without login and sends every other tap to LoginActivity while no
 * token is saved. frist_pref is set in initEvents and read in onResume and onClick, so initEvents
 * must run first.
 */
package gogo.wps.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import gogo.wps.R;
import gogo.wps.activity.BankXuanzeActivity;
import gogo.wps.activity.DiscountActivity;
import gogo.wps.activity.ExtractcashActivity;
import gogo.wps.activity.HelpAppActivity;
import gogo.wps.activity.LoginActivity;
import gogo.wps.activity.MemberCarActivity;
import gogo.wps.activity.MessageActicity;
import gogo.wps.activity.MyYuEActivity;
import gogo.wps.activity.MyorderActivity;
import gogo.wps.activity.OpinionActivity;
import gogo.wps.activity.SettingActivity;
import gogo.wps.activity.SettingpasswordActivity;
import gogo.wps.activity.ShareweixinActivity;
import gogo.wps.base.BaseFragment;

/**
 * 个人中心: 登录的手机号(未登录去登录), 我的订单和各项服务入口. 要用token的入口未登录时先去登录.
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Each id must exist in fragment_personal_center, since initViews sets a listener on every one
     * without a null check.
     */
    private static final int[] IDS = {R.id.tv_phone, R.id.tv_order_all, R.id.tv_order_pay, R.id.tv_order_take,
            R.id.tv_order_done, R.id.tv_yue, R.id.tv_extractcash, R.id.tv_bank, R.id.tv_discount, R.id.tv_member_car,
            R.id.tv_message, R.id.tv_opinion, R.id.tv_help, R.id.tv_pay_password, R.id.tv_share, R.id.tv_setting};
    private TextView tv_phone;
    private SharedPreferences frist_pref;

    public static PersonalCenterFragment newInstance() {
        return new PersonalCenterFragment();
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_personal_center;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        for (int id : IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        frist_pref = mContext.getSharedPreferences("frist_pref", Context.MODE_PRIVATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume rather than once, so the label updates after returning from
        // LoginActivity.
        tv_phone.setText(isLogin() ? frist_pref.getString("name", "") : "登录/注册");
    }

    private boolean isLogin() {
        // Logged in means a non-empty "token"; a missing key reads as "" and counts as logged out.
        return !frist_pref.getString("token", "").equals("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These five entries are checked before the login test and open for everyone.
        if (id == R.id.tv_member_car) {
            startActivity(new Intent(mContext, MemberCarActivity.class));
        } else if (id == R.id.tv_message) {
            startActivity(new Intent(mContext, MessageActicity.class));
        } else if (id == R.id.tv_help) {
            Intent intent = new Intent(mContext, HelpAppActivity.class);
            // "tgDianPuID" is written by the group-buy fragment after its store-id request; before
            // that, "" is passed.
            intent.putExtra("store_id", frist_pref.getString("tgDianPuID", ""));
            startActivity(intent);
        } else if (id == R.id.tv_share) {
            startActivity(new Intent(mContext, ShareweixinActivity.class));
        } else if (id == R.id.tv_setting) {
            startActivity(new Intent(mContext, SettingActivity.class));
        } else if (!isLogin()) {
            //未登录
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("goods_str", "0");
            intent.putExtra("ismark", "3");
            startActivity(intent);
        } else if (id == R.id.tv_order_all || id == R.id.tv_order_pay || id == R.id.tv_order_take || id == R.id.tv_order_done) {
            Intent intent = new Intent(mContext, MyorderActivity.class);
            // Maps the four order entries to tab numbers: all 0, to pay 1, to take 2, done 3; e.g.
            // tapping tv_order_take sends 2.
            intent.putExtra("number", id == R.id.tv_order_all ? 0 : id == R.id.tv_order_pay ? 1 : id == R.id.tv_order_take ? 2 : 3);
            startActivity(intent);
        } else if (id == R.id.tv_yue) {
            startActivity(new Intent(mContext, MyYuEActivity.class));
        } else if (id == R.id.tv_extractcash) {
            startActivity(new Intent(mContext, ExtractcashActivity.class));
        } else if (id == R.id.tv_bank) {
            startActivity(new Intent(mContext, BankXuanzeActivity.class));
        } else if (id == R.id.tv_discount) {
            startActivity(new Intent(mContext, DiscountActivity.class));
        } else if (id == R.id.tv_opinion) {
            startActivity(new Intent(mContext, OpinionActivity.class));
        } else if (id == R.id.tv_pay_password) {
            Intent intent = new Intent(mContext, SettingpasswordActivity.class);
            // Passes the saved "name", the same value shown in tv_phone when logged in.
            intent.putExtra("name", frist_pref.getString("name", ""));
            startActivity(intent);
        }
    }
}
