/*
 * Shows a titled grid of leave-school modules and hides itself when there are none. The
 * constructor that takes XML attributes inflates the layout into this frame and wires the grid.
 * setTitle and setData then fill it, and the list from setData is shared by the adapter and the
 * click handler. A tap is routed on the module's type string: "1" opens a web page, "2" opens
 * LeaveSchoolServiceListActivity for the module, "zxzx" opens online consulting, and any other
 * type does nothing.
 */
package com.zc.hsxy.leave_school.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.DefineHandler;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.StaticGridView;
import com.util.Utils;
import com.zc.hsxy.OnlineConsultActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.WebViewActivity;
import com.zc.hsxy.leave_school.LeaveSchoolServiceListActivity;
import com.zc.hsxy.leave_school.entity.LeaveSchoolHomeEntity;

import java.util.List;

public class LeaveSchoolModelView extends FrameLayout {
    View mGroupView;
    StaticGridView mGridView;
    ContentAdapter mGridAdapter;
    /**
     * Set by setData; until then it is null, which the adapter's count treats as empty.
     */
    List<LeaveSchoolHomeEntity.Modules> mDataList;
    Context mContext;

    public LeaveSchoolModelView(@NonNull Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML; builds the grid and its click handling.
     */
    public LeaveSchoolModelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout as its child, and inflate then
        // returns the root, so mGroupView is this view itself.
        mGroupView = inflate(context, R.layout.group_leave_school_grid, this);
        mGridView = (StaticGridView) mGroupView.findViewById(R.id.gridview);
        mGridView.setAdapter(mGridAdapter = new ContentAdapter() {
            @Override
            public int getCount() {
                if (mDataList != null && mDataList.size() > 0) {
                    return mDataList.size();
                } else {
                    return 0;
                }
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A cell is inflated only when none is offered for reuse, and its children are
                // looked up again on every call.
                if (convertView == null) {
                    convertView = inflate(mContext, R.layout.itemcell_newphase_service, null);
                }
                LeaveSchoolHomeEntity.Modules item = mDataList.get(position);
                if (item != null) {
                    ImageLoader.getInstance().displayImage(item.getIcon(), (ImageView) convertView.findViewById(R.id
                            .imageview_icon), ImageLoaderConfigs.displayImageOptionsRoundServices);
                    String name = item.getName();
                    // Names longer than five characters are cut to their first five followed by
                    // "..."; a seven-character name, for example, shows five characters and the
                    // ellipsis.
                    if (!Utils.isTextEmpty(name) && name.length() > 5) {
                        name = name.substring(0, 5) + "...";
                    }
                    ((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
                }
                return convertView;
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while no data has been set.
                if (mDataList == null || mDataList.size() == 0)
                    return;
                LeaveSchoolHomeEntity.Modules item = mDataList.get(position);
                Intent intent = null;
                // The type string chooses the destination, and only the branches that build an
                // intent reach the startActivity call below.
                switch (item.getType()) {
                    case "1":
                        intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("title", item.getName());
                        intent.putExtra("leaveSchoolId", item.getId());
                        break;
                    case "2":
                        // Starts its own activity, so intent stays null here; the cast requires
                        // the view's context to be an Activity.
                        LeaveSchoolServiceListActivity.startActivity((Activity) mContext, item.getName(), item.getId());
                        break;
                    case "zxzx":
                        intent = new Intent(mContext, OnlineConsultActivity.class);
                        intent.putExtra("title", item.getName());
                        intent.putExtra("resourceType", 13);
                        intent.putExtra("typeNum", DefineHandler.QAType_LXBL);
                        intent.putExtra("fromLxbl_Rxbl", true);
                        break;

                }
                if (intent != null) {
                    mContext.startActivity(intent);
                }


            }
        });

    }

    public void setTitle(String title) {
        if (mGroupView != null) {
            ((TextView) mGroupView.findViewById(R.id.textview_name)).setText(title);
        }
    }

    /**
     * Replaces the list, hides the whole view when the list is empty and refreshes the grid; the
     * list must not be null, because its size is read.
     */
    public void setData(List<LeaveSchoolHomeEntity.Modules> list) {
        mDataList = list;
        if (mDataList.size() == 0) {
            mGroupView.setVisibility(GONE);
        } else {
            mGroupView.setVisibility(VISIBLE);
        }
        if (mGridAdapter != null) {
            mGridAdapter.notifyDataSetChanged();
        }
    }
}
