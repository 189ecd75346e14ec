/*
 * Full-screen popup with one scrolling wheel for picking a profile value from a fixed list. The
 * constructor inflates the layout, then loadItems chooses the items from the routine key, and for
 * stature from the gender. fillItems copies them into itemList, and the wheel starts on the first
 * entry. Wheel change and scroll callbacks update selectedItem and enlarge the centred row.
 * Confirm reports selectedItem to the ValueSelectedListener and closes; cancel only closes.
 * initViews must run before loadItems, which sets unitText, and loadItems before fillItems, which
 * reads items.
 */
package com.tc.widget.userinfowidget.d;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tc.widget.userinfowidget.R;
import com.tc.widget.userinfowidget.wheelview.OnWheelChangedListener;
import com.tc.widget.userinfowidget.wheelview.OnWheelScrollListener;
import com.tc.widget.userinfowidget.wheelview.WheelView;
import com.tc.widget.userinfowidget.wheelview.adapters.AbstractWheelAdapter;

import java.util.ArrayList;

public class ValuePickerPopup extends PopupWindow implements View.OnClickListener {
    private View childLayout;
    private TextView confirmButton;
    private TextView cancelButton;
    private WheelView wheelView;
    private String[] items;
    private ArrayList<String> itemList = new ArrayList<String>();
    private ValueSelectedListener listener;
    private WheelStringAdapter adapter;
    /**
     * Replaced by items[0] in fillItems before it can be reported.
     */
    private String selectedItem = "test";
    /**
     * These sizes go to the adapter; highlightSelected uses the same numbers as literal pixel
     * sizes.
     */
    private int selectedTextSize = 58;
    private int normalTextSize = 52;
    private Context context;
    private TextView unitText;
    /**
     * Saved so refreshWheel can show the unit label only for age, height and weight.
     */
    private String category;
    private String gender;

    public interface ValueSelectedListener {
        void onValueSelected(String title);
    }


    // 选项选择器
    public ValuePickerPopup(Context context, String str, String routine) {
        super(context);
        this.context = context;
        initViews(context);
        childLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        loadItems(str, routine);

        fillItems();
        // indexOfItem(items[0]) returns 0 here, so the adapter's current row is the first item.
        adapter = new WheelStringAdapter(context, itemList, indexOfItem(selectedItem), selectedTextSize, normalTextSize);

        wheelView.setVisibleItems(5);
        wheelView.setCurrentItem(indexOfItem(selectedItem));
        wheelView.setViewAdapter(adapter);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Updated on every wheel change, so confirm reports whatever row is centred at
                // that moment.
                ValuePickerPopup.this.selectedItem = adapter
                        .getItemText(wheel.getCurrentItem()).toString();

                refreshWheel(wheel);
            }
        });

        wheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
                refreshWheel(wheel);
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                refreshWheel(wheel);
            }
        });
    }

    private void refreshWheel(WheelView wheel) {
        String showText = "";
        showText = adapter.getItemText(wheel.getCurrentItem()).toString();
        unitText.setVisibility("age".equals(category) || "height".equals(category) || "weight".equals(category) ? View.VISIBLE : View.GONE);

        highlightSelected(showText, adapter);
    }

    /**
     * The numeric lists are generated. Age has 33 entries, 18 through 50. Height has 41 entries,
     * 160 through 200. Weight has 6 ranges, from "40-50" (i=0) to "90-100" (i=5).
     */
    private void loadItems(String story, String routine) {
        //加载数据
        category = routine;
        gender = story;
        if ("occupation".equals(routine)) {
            unitText.setVisibility(View.GONE);

            items = new String[]{"上班族", "公务员", "军人", "私营业主", "自由职业者", "农业劳动者", "学生", "空姐", "模特", "医务工作者", "文秘", "打工一族", "教师"};
        } else if ("education".equals(routine)) {
            unitText.setVisibility(View.GONE);

            items = new String[]{"高中以下", "高中", "专科", "本科", "硕士", "博士"};
        } else if ("stature".equals(routine)) {
            unitText.setVisibility(View.GONE);

            if ("men".equals(story)) {
                items = new String[]{"肌肉型", "精干型", "微胖", "很胖", "均称", "偏瘦"};
            } else if ("women".equals(story)) {
                items = new String[]{"S型", "丰满型", "骨感", "均称"};
            }
        } else if ("income".equals(routine)) {
            unitText.setVisibility(View.GONE);

            items = new String[]{"2000以下", "2000-5000", "5000-8000", "10000以上"};
        } else if ("marriage".equals(routine)) {
            unitText.setVisibility(View.GONE);

            items = new String[]{"未婚", "已婚", "离异", "分居", "丧偶"};
        } else if ("age".equals(routine)) {
            unitText.setVisibility(View.VISIBLE);
            unitText.setText("岁");
            items = new String[33];
            for (int i = 0; i < items.length; i++) {
                items[i] = "" + (i + 18);
            }

        } else if ("height".equals(routine)) {
            unitText.setVisibility(View.VISIBLE);

            unitText.setText("CM");
            items = new String[41];
            for (int i = 0; i < items.length; i++) {
                items[i] = "" + (i + 160);
            }
        } else if ("weight".equals(routine)) {
            unitText.setVisibility(View.VISIBLE);

            unitText.setText("KG");
            items = new String[6];
            for (int i = 0; i < items.length; i++) {
                items[i] = "" + (i + 4) * 10 + "-" + (i + 5) * 10;
            }
        }
    }

    private void initViews(Context context) {
        // The popup fills the screen and is focusable so it receives touches. The 0xb0000000
        // background is black with partial alpha.
        View view = View.inflate(context, R.layout.edit_change_ecord_pop_layout, null);
        wheelView = (WheelView) view.findViewById(R.id.wv_address_province);
        childLayout = view
                .findViewById(R.id.ly_myinfo_changeaddress_child);
        confirmButton = (TextView) view.findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) view.findViewById(R.id.btn_myinfo_cancel);
        unitText= (TextView) view.findViewById(R.id.tv_right);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void highlightSelected(String showText,
                                  WheelStringAdapter adapter) {
        // Compares by text, so only rows whose text matches the centred item get the 58 px size.
        // Rows that are not built yet are not touched.
        ArrayList<View> arrayList = adapter.getItemViews();
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                TextView textView = (TextView) arrayList.get(i);
                String currentText = textView.getText().toString();
                if (!TextUtils.isEmpty(showText) && showText.equals(currentText)) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 52);
                }

            }
        }
    }


    /**
     * Sets listener
     */
    public void setOnValueSelectedListener(ValueSelectedListener l) {
        listener = l;
    }

    /**
     * Handles clicks on the confirm button, the cancel button and the content view
     */
    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (listener != null) {
                listener.onValueSelected(selectedItem);
            }
        } else if (v == cancelButton) {
        } else if (v == childLayout) {
            // Taps on the content container are swallowed so the popup stays open.
            return;
        }
        dismiss();
    }

    /**
     * Fills the item list
     */
    public void fillItems() {
        // Clearing first keeps repeated calls from duplicating entries. The selection is reset to
        // the first item.
        itemList.clear();
        selectedItem = items[0];
        for (int i = 0; i < items.length; i++) {
            itemList.add(items[i]);
        }
    }


    /**
     * Side effect: whenever selectedItem is non-empty and items exist, it is reset to items[0].
     * Returns the position of the first match, or itemList.size() if there is none; for example,
     * an absent age value gives 33.
     */
    public int indexOfItem(String item) {
        if (!TextUtils.isEmpty(selectedItem) && items != null && items.length > 0) {
            selectedItem = items[0];
        }
        int index = 0;
        if (itemList != null && itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {

                String currentItem = itemList.get(i);
                if (currentItem.equals(item)) {

                    return index;
                }

                index += 1;
            }
        }

        return index;
    }

    private class WheelStringAdapter extends AbstractWheelAdapter {
        /**
         * Rows use the item_birth_year layout with their text in tempValue. current marks the
         * starting row.
         */
        protected WheelStringAdapter(Context context, ArrayList<String> items, int current, int selectedTextSize, int normalTextSize) {
            super(context, R.layout.item_birth_year, 0, current, selectedTextSize, normalTextSize);
            this.items = items;
            setTextViewResourceId(R.id.tempValue);
        }

        ArrayList<String> items;

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // The count comes from the list passed in, which is the popup's itemList.
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {

            return items.get(index) + "";
        }
    }
}
