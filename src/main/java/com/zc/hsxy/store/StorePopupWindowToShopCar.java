/*
 * A bottom popup that shows a product's image, price and stock and lets the user pick its options,
 * then sends the choice through EventManager when the commit button is tapped. It has two modes,
 * chosen in changeData: a JSON mode where each entry's "key" and comma-separated "value" becomes
 * one row in the list, and a fallback mode with two fixed option groups fed from plain string
 * lists. Both modes share one selection listener that rebuilds the summary line whenever a choice
 * changes. The commit handler reads back state that changeData set (price text, shop id, mode
 * flag, summary buffer), so changeData must run before the popup is used.
 */
package com.zc.hsxy.store;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priledor.ListViewForScrollView;
import com.model.EventManager;
import com.model.image.ImageLoader;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class StorePopupWindowToShopCar extends PopupWindow {
    private View mView;
    private OnPopupWindowsClickListener mOnPopupWindowsClickListener;
    private Context mContext;
    private TextView mSpecification;
    private ListViewForScrollView listview;
    private CustomImageView mCustomImageView;
    private LinearLayout mColorLayout, mSizeLayout;
    private TextView mPrice;
    private TextView mStock;
    private int mInventory;
    private String mShopId;
    /**
     * In JSON mode, holds the "key:option " pairs sent as the last argument of the commit message,
     * e.g. "Color:Red Size:L ".
     */
    private StringBuffer mStringBuffer = new StringBuffer();
    /**
     * Text for the summary line: the choose label followed by the chosen options only, without
     * their keys.
     */
    private StringBuffer mSpecificationShow;
    private LinearLayout mLines, mLiness;
    private List<String> mListColor = new ArrayList<>();
    private List<String> mListSize = new ArrayList<>();
    private MyContentAdapter mContentAdapter;
    private ContentAdapter mAdapterColor;
    private ContentAdapter mAdapterSize;
    /**
     * Filtered copy of the property array passed to changeData; only entries with a non-empty
     * "value" are kept, and the list adapter sizes itself from it.
     */
    private JSONArray mJsonArray;
    private PopupWindow popWindow;
    /**
     * Mode flag; only the exact string "isNewClasses" selects JSON mode on commit.
     */
    private String mIsNewClasses;
    /**
     * One shared instance, attached to the two fixed groups and to every list row, so any
     * selection change refreshes the summary.
     */
    ChangeSelecteListener mChangeSelecteListener;
    PropertyView mPropertyViewColor, mPropertyViewSize;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The listener is built before initView because initView attaches it to both fixed groups;
     * reversing the order would attach null.
     */
    public StorePopupWindowToShopCar(Context context) {
        mContext = context;
        mChangeSelecteListener = new ChangeSelecteListener() {
            @Override
            public void change(String str) {

                // A non-empty JSON array means the rows in the list hold the choices, so the
                // summary is rebuilt from those row views.
                if (mJsonArray != null && mJsonArray.length() > 0) {
                    changeStringBuffer();
                } else {
                    String colors = "";
                    String size = "";

                    // getSelected is used as an index into the list; an empty or null list leaves
                    // that part as an empty string.
                    if (mListColor != null && mListColor.size() > 0) {
                        colors = mListColor.get(mPropertyViewColor.getSelected());
                    }
                    if (mListSize != null && mListSize.size() > 0) {
                        size = mListSize.get(mPropertyViewSize.getSelected());
                    }

                    // Example: colors "Red" and size "L" give the choose label, then " Red L".
                    mSpecification.setText(mContext.getResources().getString(R.string.goods_choose2) + " " + colors + " " + size);
                }
            }
        };
        initView();

    }

    /**
     * Rebuilds both buffers from the row views currently in the list, reading each row's title and
     * selected option. It looks up children 0 to length-1 by position, so it relies on one
     * laid-out row per array entry.
     */
    private void changeStringBuffer(){
        if (mStringBuffer == null) {
            mStringBuffer = new StringBuffer();
        }

        if (mSpecificationShow == null) {
            mSpecificationShow = new StringBuffer();
        }

        // Buffers are cleared and reused rather than replaced, so earlier text never carries over
        // between changes.
        mStringBuffer.replace(0, mStringBuffer.length(), "");
        mSpecificationShow.replace(0, mSpecificationShow.length(), mContext.getResources().getString(R.string.goods_choose2) + " ");
        for (int i = 0; i < mJsonArray.length(); i++) {
            mStringBuffer.append(((TextView)listview.getChildAt(i).findViewById(R.id.goods_property_title)).getText() + ":");
            mStringBuffer.append(((PropertyView)listview.getChildAt(i).findViewById(R.id.goods_property)).getSelectedText() + " ");
            mSpecificationShow.append(((PropertyView)listview.getChildAt(i).findViewById(R.id.goods_property)).getSelectedText() + " ");
        }
        mSpecification.setText(mSpecificationShow.toString());
    }

    /**
     * Inflates the layout, sets the popup's size and touch behaviour, wires the two buttons and
     * binds the fixed option groups to the still-empty color and size lists.
     */
    private void initView() {
        mView = ViewGroup.inflate(mContext, R.layout.store_details_car, null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Integer math runs left to right: a 1920 px tall screen gives 1920/5 = 384, times 3 =
        // 1152, plus 55 dp converted to pixels.
        setHeight(Utils.getScreenHeight(mContext)/5*3+ Utils.dipPx(mContext,55.0f));
        setFocusable(true);
        // On older Android versions PopupWindow only dismisses on outside touches when it has a
        // background, so an empty drawable is set.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popupwindow_animation_store_car);

        listview = (ListViewForScrollView) mView.findViewById(R.id.listview);
        listview.setAdapter(mContentAdapter = new MyContentAdapter());
        mPrice = (TextView) mView.findViewById(R.id.store_goods_doh);
        mSpecification = (TextView) mView.findViewById(R.id.store_size);
        mStock = (TextView) mView.findViewById(R.id.store_goods_stock);
        mLines = (LinearLayout) mView.findViewById(R.id.store_lines);
        mColorLayout = (LinearLayout) mView.findViewById(R.id.store_color_layout);
        mSizeLayout = (LinearLayout) mView.findViewById(R.id.store_size_layout);
        mView.findViewById(R.id.store_car_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Commit closes the popup first, then sends message 16. The price is sent as plain text by
        // stripping the currency sign that changeData put in front of it.
        mView.findViewById(R.id.store_car_commint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (TextUtils.equals("isNewClasses", mIsNewClasses)) {
                    // JSON mode sends empty color and size strings and passes the "key:option"
                    // summary as the extra argument.
                    EventManager.getInstance().sendMessage(16, 1, "", "", mPrice.getText().toString().replace(mContext.getResources().getString(R.string.money_sigh), ""), mShopId, mStringBuffer.toString());
                } else {
                    String tempColor = "";
                    String tempSize = "";
                    // Fallback mode reads the selected index of each fixed group; a null or empty
                    // list sends an empty string for that part.
                    if (mListColor != null && mListColor.size() > 0) {
                        tempColor = mListColor.get(mPropertyViewColor.getSelected());
                    }

                    if (mListSize != null && mListSize.size() > 0) {
                        tempSize = mListSize.get(mPropertyViewSize.getSelected());
                    }
                    EventManager.getInstance().sendMessage(16, 1, tempColor, tempSize, mPrice.getText().toString().replace(mContext.getResources().getString(R.string.money_sigh), ""), mShopId);
                }
            }
        });
        mCustomImageView = (CustomImageView) mView.findViewById(R.id.store_car_images);
        mPropertyViewColor = (PropertyView) mView.findViewById(R.id.group_color);
        mPropertyViewSize = (PropertyView) mView.findViewById(R.id.group_size);
        mPropertyViewColor.setChangeSelecteListener(mChangeSelecteListener);
        mPropertyViewSize.setChangeSelecteListener(mChangeSelecteListener);
        // Lists are empty at this point; changeData supplies the real options later.
        mPropertyViewColor.setData(mContext, mListColor);
        mPropertyViewSize.setData(mContext, mListSize);
    }

    public void setOnPopupWindowOnClickListener(OnPopupWindowsClickListener listen) {
        this.mOnPopupWindowsClickListener = listen;
    }

    public interface OnPopupWindowsClickListener {
        public void onPopupWindowItemClick(int position);
    }

    private void showDialog() {
        View view = ViewGroup.inflate(mContext, R.layout.store_car_hint, null);

        view.findViewById(R.id.store_car_hints).getBackground().setAlpha(200);

        popWindow = new PopupWindow(view, Utils.getScreenWidth(mContext) / 3 * 2, Utils.getScreenHeight(mContext) / 5, true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.showAtLocation((View) view.findViewById(R.id.store_car_hints), Gravity.CENTER, 0, 0);
    }

    /**
     * Callback given to every PropertyView here; this class's implementation ignores the string
     * argument.
     */
    public interface ChangeSelecteListener{
        public void change(String str);
    }

    /**
     * 根据数据改变popwindow的界面
     */
    public void changeData(List<String> list, List<String> size, String image, String price, String shopid, int inventory, JSONArray jsonArray, String isNewClasses) {

        // A null jsonArray leaves mJsonArray as it was from the last call. Otherwise the array is
        // rebuilt without entries whose "value" is empty, e.g.
        // [{key:Color,value:"Red,Blue"},{key:Size,value:""}] keeps only Color.
        if (jsonArray != null) {
            mJsonArray = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                if (!Utils.isTextEmptyNull(jsonArray.optJSONObject(i).optString("value"))) {
                    mJsonArray.put(jsonArray.optJSONObject(i));
                }
            }
        }

        mIsNewClasses = isNewClasses;
        // JSON mode needs both the exact flag and an array; any other flag uses the color and size
        // lists.
        if (TextUtils.equals("isNewClasses", isNewClasses) && mJsonArray != null) {
            // Makes the adapter recreate one row per kept entry.
            mContentAdapter.notifyDataSetChanged();
            // 隐藏滚动区域内原有的子视图
            LinearLayout mChild = (LinearLayout) mView.findViewById(R.id.linear_scroll_Child);
            // Hides only the children of each LinearLayout directly inside the scroll container;
            // the containers themselves stay visible.
            for (int i = 0; i < mChild.getChildCount(); i++) {
                if (mChild.getChildAt(i) instanceof LinearLayout) {
                    for (int j = 0; j < ((LinearLayout) mChild.getChildAt(i)).getChildCount(); j++) {
                        ((LinearLayout) mChild.getChildAt(i)).getChildAt(j).setVisibility(View.GONE);
                    }
                }
            }
            Utils.setListViewHeightBasedOnChildren(listview);

            if (mStringBuffer == null) {
                mStringBuffer = new StringBuffer();
            }

            mStringBuffer.replace(0, mStringBuffer.length(), "");

            if (mSpecificationShow == null) {
                mSpecificationShow = new StringBuffer();
            }
            mSpecificationShow.replace(0, mSpecificationShow.length(), mContext.getResources().getString(R.string.goods_choose2) + " ");
            // The first summary uses the first option of each entry, e.g. key "Size" with value
            // "S,M,L" adds "Size:S " to the commit buffer and "S " to the display text.
            for (int i = 0; i < mJsonArray.length(); i++) {
                mStringBuffer.append(mJsonArray.optJSONObject(i).optString("key") + ":" + Arrays.asList(mJsonArray.optJSONObject(i).optString("value").split(",")).get(0) + " ");
                mSpecificationShow.append(Arrays.asList(mJsonArray.optJSONObject(i).optString("value").split(",")).get(0) + " ");
            }
            mSpecification.setText(mSpecificationShow.toString());

        } else {
            String colors = "";
            String sizes = "";

            // Lists are stored as given and may be null; the listener and the commit handler check
            // for null before indexing them.
            mListColor = list;
            mListSize = size;

            if (list != null) {
                // The list is indexed by the current selection in the view, which still holds the
                // old data until setData runs below. A new list shorter than that index leaves
                // colors empty here.
                if (mPropertyViewColor.getSelected() < list.size()) {
                    colors = list.get(mPropertyViewColor.getSelected());
                }
                mColorLayout.setVisibility(View.VISIBLE);
                // The separator row is shown and hidden together with the color group only.
                mLines.setVisibility(View.VISIBLE);
            } else {
                mColorLayout.setVisibility(View.GONE);
                mLines.setVisibility(View.GONE);
            }

            if (size != null) {
                // The same index check as for colors: a stale selection past the new list's end
                // leaves sizes empty.
                if (mPropertyViewSize.getSelected() < size.size()) {
                    sizes = size.get(mPropertyViewSize.getSelected());
                }
                mSizeLayout.setVisibility(View.VISIBLE);
            } else {
                mSizeLayout.setVisibility(View.GONE);
            }
            mSpecification.setText(mContext.getResources().getString(R.string.goods_choose2) + " " + colors + " " + sizes);
            mPropertyViewColor.setData(mContext, mListColor);
            mPropertyViewSize.setData(mContext, mListSize);
        }

        // Negative stock is shown as 0, e.g. -3 becomes 0.
        if (inventory < 0) {
            inventory = 0;
        }
        mInventory = inventory;
        ImageLoader.getInstance().displayImage(image, mCustomImageView);
        // The currency sign prefixed here is the one the commit handler strips before sending the
        // price.
        mPrice.setText(mContext.getResources().getString(R.string.money_sigh) + price);
        mStock.setText(mContext.getResources().getString(R.string.goods_inventory) + " " + inventory + mContext.getResources().getString(R.string.goods_inventory2));
        mShopId = shopid;
    }


    /**
     * Supplies one row per entry of mJsonArray: the entry's key as the title and its comma-split
     * value as the choices.
     */
    class MyContentAdapter extends ContentAdapter {

        @Override
        public int getCount() {
            // Returns 0 while the array is null or empty, so the list can be bound before
            // changeData supplies data.
            return mJsonArray != null && mJsonArray.length() > 0 ? mJsonArray.length() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mJsonArray.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vHolder;
            // Recycled rows reuse their ViewHolder, so views are looked up only once per inflated
            // row.
            if (convertView == null) {
                vHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.popupwindow_shopcar_newclasses_layout, null);
                vHolder.propertyTitle = (TextView) convertView.findViewById(R.id.goods_property_title);
                vHolder.mPropertyView = (PropertyView) convertView.findViewById(R.id.goods_property);
                convertView.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) convertView.getTag();
            }

            vHolder.propertyTitle.setText(mJsonArray.optJSONObject(position).optString("key"));
            // The listener and data are set again on every bind because a recycled row may have
            // shown a different entry.
            vHolder.mPropertyView.setChangeSelecteListener(mChangeSelecteListener);
            // Each comma-separated part becomes one option, e.g. "S,M,L" gives three choices.
            vHolder.mPropertyView.setData(mContext, Arrays.asList(mJsonArray.optJSONObject(position).optString("value").split(",")));

            return convertView;
        }

        class ViewHolder {
            public TextView propertyTitle;
            public PropertyView mPropertyView;
        }
    }
}
