/*
 * Renders a flat cart list in which each map row is either a shop header or a goods line. The
 * layout is chosen by the row's "type" and "data" is cast to match. A checkbox tap first writes
 * the new tick into the row's model object and then calls CheckInterface with the row position, so
 * the model already holds the tick when the callback runs. The minus and plus buttons only pass
 * the position, the count TextView and the line's tick to ModifyCountInterface; the adapter never
 * changes counts itself.
 */
package com.zc.hsxy.store;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.data.GroupInfo;
import com.model.data.ProductInfo;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.zc.hsxy.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * Rows of the shopping cart: each map holds "type" 0 (a shop, GroupInfo) or 1 (a goods line,
 * ProductInfo) under "data". Ticks go to CheckInterface, count buttons to ModifyCountInterface.
 */
public class ShopCartListViewAdapter extends BaseAdapter {
	/**
	 * The caller's list reference is kept and read at each getView, so its changes show after a
	 * notify.
	 */
	private List<Map<String, Object>> mList;
	private Activity mActivity;
	private CheckInterface mCheckInterface;
	private ModifyCountInterface mModifyCountInterface;

	/**
	 * Positions are list positions, with shop headers and goods lines counted alike.
	 */
	public interface CheckInterface {
		void checkGroup(int position, boolean isChecked);

		void checkChild(int position, boolean isChecked);
	}

	/** doIncrease lowers the count by one, doDecrease raises it (as the cart screen does them). */
	public interface ModifyCountInterface {
		void doIncrease(int position, View showCountView, boolean isChecked);

		void doDecrease(int position, View showCountView, boolean isChecked);
	}

	public ShopCartListViewAdapter(List<Map<String, Object>> list, Activity activity) {
		mList = list;
		mActivity = activity;
	}

	public void setData(List<Map<String, Object>> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void setCheckInterface(CheckInterface checkInterface) {
		mCheckInterface = checkInterface;
	}

	public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
		mModifyCountInterface = modifyCountInterface;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, matching type values 0 and 1, so the ListView hands back a recycled row
		// only for the same kind.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The "type" entry must be an Integer; unboxing a missing entry throws.
		return (Integer) mList.get(position).get("type");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Object data = mList.get(position).get("data");
		// Any type other than 0 falls through to the goods-line branch.
		if (getItemViewType(position) == 0) {
			final GroupInfo group = (GroupInfo) data;
			if (convertView == null) {
				convertView = View.inflate(mActivity, R.layout.store_shopping_car_group, null);
			}
			final CheckBox check = (CheckBox) convertView.findViewById(R.id.life_car_check);
			// The tick is set from the model on each bind, since a recycled row still shows its
			// old state.
			check.setChecked(group.isChoosed());
			((TextView) convertView.findViewById(R.id.textview_store_shop)).setText(group.getName());
			// A new listener on each bind captures this row's position and model and replaces the
			// listener left from the view's previous row.
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					group.setChoosed(check.isChecked());
					if (mCheckInterface != null) {
						mCheckInterface.checkGroup(position, check.isChecked());
					}
				}
			});
			return convertView;
		}
		final ProductInfo product = (ProductInfo) data;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.store_shopping_car_item, null);
		}
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.life_car_check);
		final TextView count = (TextView) convertView.findViewById(R.id.store_car_count);
		check.setChecked(product.isChoosed());
		// Image, name, spec and price. The spec prefers getNewClasses, otherwise joins colour and
		// size, trimmed so a missing part leaves no stray space. The price always has two
		// decimals: 5.5 shows as 5.50 after the money sign.
		ImageLoader.getInstance().displayImage(product.getImageUrl(), (ImageView) convertView.findViewById(R.id.store_popupwindowItem_image),
				ImageLoaderConfigs.displayImageOptionsBg);
		((TextView) convertView.findViewById(R.id.textview_store_goodsname)).setText(product.getName());
		((TextView) convertView.findViewById(R.id.store_my_order_goods_color)).setText(!TextUtils.isEmpty(product.getNewClasses())
				? product.getNewClasses() : (product.getColor() + " " + product.getSize()).trim());
		((TextView) convertView.findViewById(R.id.textview_store_goodsprice)).setText(mActivity.getString(R.string.money_sigh)
				+ new DecimalFormat("0.00").format(product.getPrice()));
		// Built as a string, since setText with a bare int would be taken as a resource id.
		count.setText("" + product.getCount());
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				product.setChoosed(check.isChecked());
				if (mCheckInterface != null) {
					mCheckInterface.checkChild(position, check.isChecked());
				}
			}
		});
		// The count view is passed so the handler can update the shown number in place. The tick
		// comes from the model, which the checkbox listener keeps in step.
		convertView.findViewById(R.id.life_car_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no ModifyCountInterface set, both buttons do nothing.
				if (mModifyCountInterface != null) {
					mModifyCountInterface.doIncrease(position, count, product.isChoosed());
				}
			}
		});
		convertView.findViewById(R.id.life_car_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mModifyCountInterface != null) {
					mModifyCountInterface.doDecrease(position, count, product.isChoosed());
				}
			}
		});
		return convertView;
	}
}
