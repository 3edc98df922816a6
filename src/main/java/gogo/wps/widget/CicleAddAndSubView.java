/*
 * Counter widget: a minus and a plus image button around a number text, inflated from
 * add_sub_view, with the count held in num. setNum clamps a value into the range baseNum to
 * maxnum, sets which buttons are clickable and writes the text. That write re-enters the text
 * watcher, which re-parses, re-enables plus below maxnum and calls the OnNumChangeListener while
 * the text is unfocused. Clicks, typed text, Enter and focus loss all feed back into num, and
 * clicks are throttled by a static timestamp.
 */
package gogo.wps.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gogo.wps.R;

public class CicleAddAndSubView extends LinearLayout {

    /**
     * Static, so one timestamp is shared by every instance: a counted plus click on one counter
     * holds back plus and minus clicks on any other counter for INTERVAL milliseconds.
     */
    private static long lastClickTime;
    /**
     * The initializer runs after the LinearLayout constructor, so getContext() already returns the
     * context given to super; the AttributeSet constructor relies on this because it never assigns
     * the field.
     */
    private Context context = getContext();
    // 单位是毫秒
    public static final long INTERVAL = 650;
    public static final int TYPE_SUBTRACT = 0;
    public static final int TYPE_ADD = 1;
    /**
     * Lower bound that setNum, the buttons and the text watcher enforce; it starts at 0 and is
     * replaced by setNum(int, int) or setOnNumChangeListener(listener, num).
     */
    private int baseNum = 0;
    private boolean clickable = true;
    /**
     * Not a lower bound for num; it only matters when it equals maxnum, which pins the value and
     * turns both buttons off.
     */
    private int minnum = 1;
    private int maxnum = 999;
    public boolean isAutoChangeNum = true;
    /**
     * 输入框中间的值
     */
    public TextView editText;
    public ImageView addButton;
    public ImageView subButton;
    private int num;
    private boolean hasFouce;

    /**
     * Raising or lowering the maximum does not re-clamp the current count; only when it now equals
     * minnum does CheckMinAndMax force num to it.
     */
    public void setMaxnum(int maxnum) {
        this.maxnum = maxnum;
        CheckMinAndMax();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        this.clickable = clickable;
    }


    public CicleAddAndSubView(Context context) {
        super(context);
        this.context = context;
        num = baseNum;

        control();
    }

    public CicleAddAndSubView(Context context, int num) {
        super(context);
        this.context = context;
        this.num = num;
        control();
    }

    public CicleAddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        num = baseNum;
        control();
    }

    /**
     * 设置控件的边距
     */
    private void control() {
        setPadding(1, 1, 1, 1);
        initView();
        setViewListener();
    }

    /**
     * 初始化加减的view
     */
    private void initView() {
        // 把该控件对应的布局转换为view对象
        View view = LayoutInflater.from(context).inflate(R.layout.add_sub_view,
                null);
        addButton = (ImageView) view.findViewById(R.id.add_btn_id);
        subButton = (ImageView) view.findViewById(R.id.sub_btn_id);
        editText = (TextView) view.findViewById(R.id.num_text_id);

        // Runs before setViewListener adds the text watcher and focus listener, so this first
        // value fires no callbacks.
        setNum(baseNum);

        if (!clickable) {
            addButton.setClickable(false);
            editText.setClickable(false);
            subButton.setClickable(false);
        }
        // 记录输入框是否有焦点
        hasFouce = editText.hasFocus();
        addView(view);
    }

    /**
     * 设置中间框的距离
     */
    public void setMiddleDistance(int mitLength) {
        // View.setPadding takes pixels, so mitLength is a pixel count applied left and right of
        // the middle text.
        editText.setPadding(mitLength, 0, mitLength, 0);
    }

    /**
     * baseNum is replaced before the clamp, so setNum(0, 2) shows 2 and disables minus.
     */
    public void setNum(int num, int baseNum) {
        this.baseNum = baseNum;
        this.setNum(num);
    }

    /**
     * 检查最大数和最小数是否相等
     */
    private void CheckMinAndMax() {
        // 最大数，最小数相等，不可再点击
        if (this.maxnum == this.minnum) {
            // Forces the count to the shared limit and disables both buttons; the text watcher
            // then skips every edit because maxnum equals minnum.
            this.num = this.maxnum;
            editText.setText(num + "");
            setAddBtnBackgroudResource(R.mipmap.car_jia);
            setSubBtnBackgroudResource(R.mipmap.car_jian);
            addButton.setClickable(false);
            subButton.setClickable(false);
        }
    }

    /**
     * Above maxnum it recurses once with maxnum; at maxnum it disables plus; above baseNum it
     * enables minus; at or below baseNum it resets to baseNum and disables minus. Every branch
     * sets the same two images, so only clickability tells the states apart. Example with baseNum
     * 1, maxnum 5: setNum(7) becomes setNum(5) with plus off, setNum(0) shows 1 with minus off.
     */
    public void setNum(int shuliang) {
        this.num = shuliang;
        // 如果输入的数量大于最大库存
        if (num > maxnum) {

            setNum(maxnum);
        } else {
            // 当数量达到最高的时候
            if (num == maxnum) {
                setAddBtnBackgroudResource(R.mipmap.car_jia);
                setSubBtnBackgroudResource(R.mipmap.car_jian);
                // Plus is never turned back on in this method; the text watcher does that once the
                // setText below shows a value under maxnum.
                addButton.setClickable(false);
            } else if (num > baseNum) { // 当选择大于基数的时候
                setAddBtnBackgroudResource(R.mipmap.car_jia);
                setSubBtnBackgroudResource(R.mipmap.car_jian);
                subButton.setClickable(true);
            } else if (num <= baseNum) {
                num = baseNum;
                setAddBtnBackgroudResource(R.mipmap.car_jia);
                setSubBtnBackgroudResource(R.mipmap.car_jian);
                subButton.setClickable(false);
            }
            // When the shown text changes this fires the text watcher, which re-enables plus under
            // maxnum and, while the text is unfocused, calls onNumChange.
            editText.setText(num + "");
        }
    }

    public int getNum() {
        // Reads the displayed text, not num; blank text gives 0, and text Integer.parseInt cannot
        // read throws NumberFormatException.
        int number = !TextUtils.isEmpty(editText.getText().toString().trim()) ? Integer
                .parseInt(editText.getText().toString()) : 0;
        return number;
    }

    /***
     * 使用数字类型设置添加按钮的背景
     ***/
    public void setAddBtnBackgroudResource(int addBtnDrawable) {
        addButton.setBackgroundResource(addBtnDrawable);
    }

    /**
     * 使用数字类型设置减少按钮的背景
     ***/
    public void setSubBtnBackgroudResource(int subBtnDrawable) {
        subButton.setBackgroundResource(subBtnDrawable);
    }

    /**
     * 设置是否自动改变数字的大小
     */
    public void setAutoChangeNumber(boolean isChange) {
        this.isAutoChangeNum = isChange;
    }

    /**
     * 设置自定义按钮的背景色
     */
    public void setButtonBgColor(int addBtnColor, int subBtnColor) {
        // The colors last only until the next setNum or text change, which reset both backgrounds
        // to the drawable images.
        addButton.setBackgroundColor(addBtnColor);
        subButton.setBackgroundColor(subBtnColor);
    }

    private OnNumChangeListener onNumChangeListener;

    /**
     * 设置editText中的值改变的监听接口
     */
    public void setOnNumChangeListener(OnNumChangeListener listener,
                                       int num) {
        this.onNumChangeListener = listener;
        this.baseNum = num;
    }

    public void setOnNumChangeListener(OnNumChangeListener listener) {
        this.onNumChangeListener = listener;
    }

    // 定义一个增减控件中间值改变的接口
    public interface OnNumChangeListener {
        public void onNumChange(View view, int num);
    }

    /**
     * 设置监听器
     */
    private void setViewListener() {
        addButton.setOnClickListener(new OnButtonClickListener());
        subButton.setOnClickListener(new OnButtonClickListener());


        // 输入框的键盘监听事件
        editText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean flag = false;
                Log.e("KeyEvent------------", keyCode + "");
                switch (keyCode) { // keyCode即拦截的关键码值
                    case KeyEvent.KEYCODE_ENTER:// 回车键
                        switch (event.getAction()) { // event用于区分键盘的按下和抬起事件
                            case KeyEvent.ACTION_DOWN: // 键盘按下时隐藏键盘
                                flag = true;
                                // 隐藏键盘
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                // 恢复显示当前数量
                                editText.setText(num + "");
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                return flag;
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            String beforeText = "";

            @Override
            public void onFocusChange(View arg0, boolean focuse) {
                if (focuse) {
                    beforeText = editText.getText().toString().trim();
                } else {
                    // 这里失去焦点
                    if (!beforeText.equals(editText.getText().toString()
                            .trim())) {
                        if (onNumChangeListener == null)
                            System.out.println("请设置监听");
                        else {
                            // With a listener set, blank text on focus loss falls back to baseNum
                            // through setNum, while other text becomes num and is reported
                            // directly, without the clamp in setNum.
                            if ("".equals(editText.getText().toString().trim())) {

                                setNum(baseNum);
                            } else {
                                num = Integer.valueOf(editText.getText()
                                        .toString().trim());

                                onNumChangeListener.onNumChange(editText, num);

                            }

                        }

                    }

                }
            }

        });

        // 输入框中间的值改变的监听事件
        editText.addTextChangedListener(new TextWatcher() {

            private String beforeText;

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

                Log.e("aaa", "-------");
                // Edits are skipped when minnum equals maxnum, when clickable is false, when the
                // text did not change or when it is blank; blank text keeps the old num.
                if (maxnum != minnum
                        && clickable
                        && beforeText.equals(editText.getText().toString()) == false
                        && !"".equals(editText.getText().toString().trim())) {
                    num = Integer.valueOf(editText.getText().toString().trim());
                    // Above maxnum the count is cut to maxnum and written back, which re-enters
                    // this watcher with the max value and disables plus.
                    if (num > maxnum) {
                        num = maxnum;
                        editText.setText(num + "");
                        setAddBtnBackgroudResource(R.mipmap.car_jia);
                        setSubBtnBackgroudResource(R.mipmap.car_jian);
                        addButton.setClickable(false);
                    } else {
                        if (num == maxnum) {
                            setAddBtnBackgroudResource(R.mipmap.car_jia);
                            setSubBtnBackgroudResource(R.mipmap.car_jian);
                            addButton.setClickable(false);

                        } else {
                            setAddBtnBackgroudResource(R.mipmap.car_jia);
                            setSubBtnBackgroudResource(R.mipmap.car_jian);
                            addButton.setClickable(true);
                        }
                        // Reaching baseNum disables minus; going below resets to baseNum, writes
                        // it back and returns, and the re-entered watcher takes the equal branch.
                        // Example with baseNum 1: typing 0 shows 1 with minus off.
                        if (num == baseNum) {
                            setAddBtnBackgroudResource(R.mipmap.car_jia);
                            setSubBtnBackgroudResource(R.mipmap.car_jian);
                            subButton.setClickable(false);
                        } else if (num < baseNum) {
                            setAddBtnBackgroudResource(R.mipmap.car_jia);
                            setSubBtnBackgroudResource(R.mipmap.car_jian);
                            subButton.setClickable(false);
                            num = baseNum;
                            editText.setText(num + "");
                            return;
                        }

                        // The listener hears only changes made while the text has no focus, such
                        // as setNum writes; typed values are reported by the focus listener once
                        // focus leaves.
                        if (!editText.isFocused()
                                && beforeText.equals(editText.getText()
                                .toString().trim()) == false) {

                            if (onNumChangeListener == null)
                                System.out.println("请设置监听");
                            else
                                onNumChangeListener
                                        .onNumChange(editText, num);
                        }

                    }

                }

            }

        });

    }

    private class OnButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_btn_id:

                    time = System.currentTimeMillis();

                    // 首次点击，或者如果两次点击的间隔达到指定的毫秒数
                    if (time - lastClickTime > INTERVAL && num >= baseNum && num < maxnum) {
                        num++;
                        lastClickTime = time;
                    }
                    Log.e(" num he a", num + "               " + baseNum + "                 " + maxnum);
                    setNum(num);

                    break;

                // 减少
                case R.id.sub_btn_id:
                    time = System.currentTimeMillis();
                    // Only an add click updates lastClickTime, so this compares against the last
                    // add. The decrement also needs num above baseNum and at most maxnum.
                    if ((time - lastClickTime) > INTERVAL) {// 首次点击，或者如果两次点击的间隔达到指定的毫秒数
                        if (num > baseNum && num <= maxnum) num--;
                    }
                    Log.e(" num he a", num + "               " + baseNum + "                 " + minnum);
                    // Runs even for an ignored click; dropping to baseNum disables minus, and the
                    // text change re-enables plus.
                    setNum(num);
                    break;
            }
        }
    }

    long time = 0;

    public int getMinnum() {
        return minnum;
    }

    public void setMinnum(int minnum) {
        this.minnum = minnum;
        CheckMinAndMax();
    }
}
