/*
 * List adapter that renders a chat history held as a JSONArray of message objects. Messages whose
 * fromUser.id equals the id given at construction use the right-hand layout; all others use the
 * left. Each row shows a date header when it is the first row or when Utils.isShowTimeDay approves
 * its createDate against the previous message's. The body is either emoji text or, for type "2",
 * an image loaded from a URL or decoded from Base64. Avatars come from the construction-time
 * header URL for own messages, and from fromUser.thumbImage or fixed icons chosen by setMsgType
 * for others. Taps open an account screen, a profile or a photo viewer. setData only swaps the
 * array reference and does not call notifyDataSetChanged.
 */
package com.zc.hsxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priledor.emoji.EmojiTextView;
import com.priledor.photoview.PhotoViewer;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ChatMsgViewAdapter extends BaseAdapter {
    /**
     * These values double as view-type ids, so they must stay within 0 to getViewTypeCount() - 1.
     */
    public final int ITEM_RIGHT = 0;
    public final int ITEM_LEFT = 1;
    private JSONArray mChatData;
    private Context mContext;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat HMFormat = new SimpleDateFormat("HH:mm");
    /**
     * Selects how other users' avatars look and act. 0 loads thumbImage and opens a profile on
     * tap, 13 and 14 show fixed icons, and any other value leaves the avatar view as it was.
     */
    private int mMsgType;
    private String mFromId;
    private String mHeaderUrl;

    public ChatMsgViewAdapter(Context context, String fromid, String headerUrl) {
        this.mContext = context;
        mFromId = fromid;
        mHeaderUrl = headerUrl;
    }

    public void setData(JSONArray data) {
        mChatData = data;
    }

    public void setMsgType(int type) {
        mMsgType = type;
    }

    @Override
    public int getCount() {
        // A null array yields zero rows, so getView is not asked for rows before setData.
        return mChatData == null ? 0 : mChatData.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject returns null when the entry at that position is not a JSON object.
        return mChatData.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        JSONObject obj = mChatData.optJSONObject(position);
        JSONObject fromuser = obj.optJSONObject("fromUser");
        // mFromId is the receiver of equals, so it must be non-null. A message with no fromUser
        // object is treated as someone else's and goes left.
        return fromuser != null && mFromId.equals(fromuser.optString("id")) ? ITEM_RIGHT : ITEM_LEFT;
    }

    public boolean isMine(JSONObject obj) {
        JSONObject fromuser = obj.optJSONObject("fromUser");
        return fromuser != null && mFromId.equals(fromuser.optString("id"));
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // With an empty array the passed-in view is returned untouched.
        if (mChatData != null && mChatData.length() > 0) {
            final JSONObject entity = mChatData.optJSONObject(position);
            final int cellType = getItemViewType(position);
            ViewHolder viewHolder;
            // The list recycles views per view type, so a reused convertView always comes from the
            // layout matching cellType and its holder fits.
            if (convertView == null) {
                if (cellType == ITEM_RIGHT) {
                    convertView = View.inflate(mContext, R.layout.chatting_item_msg_text_right, null);
                } else {
                    convertView = View.inflate(mContext, R.layout.chatting_item_msg_text_left, null);
                }

                viewHolder = new ViewHolder();
                viewHolder.userHead = (ImageView) convertView.findViewById(R.id.iv_userhead);
                viewHolder.msgTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
                viewHolder.msgContent = (EmojiTextView) convertView.findViewById(R.id.tv_chatcontent);
                viewHolder.photoview = (ImageView) convertView.findViewById(R.id.chat_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            long timeTemp = entity.optLong("createDate");
            // Row 0 always shows its date. Any other row compares with the row before it; for
            // example, row 3 compares its createDate with row 2's.
            if (position == 0) {
                viewHolder.msgTime.setText(Utils.getAlmostTimeDay(mContext, entity.optLong("createDate")));
                viewHolder.msgTime.setVisibility(View.VISIBLE);
            } else {
                long timeTempLast = mChatData.optJSONObject(position - 1).optLong("createDate");

                if (Utils.isShowTimeDay(timeTemp, timeTempLast)) {
                    viewHolder.msgTime.setText(Utils.getAlmostTimeDay(mContext, timeTemp));
                    viewHolder.msgTime.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.msgTime.setVisibility(View.GONE);
                }
            }

            // optString turns a numeric type 2 into "2", so both JSON forms select the image
            // branch.
            if (entity.optString("type").equalsIgnoreCase("2")) {
                viewHolder.msgContent.setVisibility(View.GONE);
                viewHolder.photoview.setVisibility(View.VISIBLE);
                // Content that does not start with "http" is treated as Base64 image data and
                // decoded in place. Otherwise the image loader fetches it.
                if (!entity.optString("content").startsWith("http") && !entity.optString("content").startsWith("https")) {
                    viewHolder.photoview.setImageBitmap(Utils.getBitMapByBase64(entity.optString("content")));
                } else {
                    ImageLoader.getInstance().displayImage(entity.optString("content"), viewHolder.photoview, ImageLoaderConfigs.displayImageOptions);
                }
            } else {
                viewHolder.msgContent.setVisibility(View.VISIBLE);
                viewHolder.photoview.setVisibility(View.GONE);
                viewHolder.msgContent.setEmojiText(entity.optString("content"));
            }
            String headurl = "";

            if (cellType == ITEM_RIGHT) {
                headurl = mHeaderUrl;
                // Clears any consultation or feedback icon background left on a recycled avatar
                // view by a row using mMsgType 13 or 14.
                viewHolder.userHead.setBackgroundResource(0);
                ImageLoader.getInstance().displayImage(headurl, viewHolder.userHead, ImageLoaderConfigs.displayImageOptionsRound);
            } else {
                JSONObject user = entity.optJSONObject("fromUser");
                if (user != null) {
                    if (user.has("thumbImage")) {
                        headurl = user.optString("thumbImage");
                    }
                }

                switch (mMsgType) {
                    case 0:
                        viewHolder.userHead.setBackgroundResource(0);
                        ImageLoader.getInstance().displayImage(headurl, viewHolder.userHead, ImageLoaderConfigs.displayImageOptionsRound);
                        break;

                    case 13:
                        ImageLoader.getInstance().displayImage("", viewHolder.userHead, ImageLoaderConfigs.displayImageOptions);
                        // For these message types the icon is set as the view background rather
                        // than through the image loader.
                        viewHolder.userHead.setBackgroundResource(R.drawable.consultationicon);
                        break;

                    case 14:
                        ImageLoader.getInstance().displayImage("", viewHolder.userHead, ImageLoaderConfigs.displayImageOptions);
                        viewHolder.userHead.setBackgroundResource(R.drawable.feedbackicon);
                        break;

                    default:
                        break;
                }
            }

            // Listeners are reattached on every bind and capture this row's entity and cellType,
            // so a recycled view never acts on an earlier message.
            viewHolder.userHead.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // Own avatar opens MyAccountActivity. For others, only mMsgType 0 with a
                    // fromUser object opens PersonPageActivity, passing the user's id as the "id"
                    // extra. Otherwise intent stays null and nothing starts.
                    if (cellType == ITEM_RIGHT) {
                        intent = new Intent(mContext, MyAccountActivity.class);
                    } else {
                        switch (mMsgType) {
                            case 0:
                                if (mChatData != null && mChatData.length() > 0) {
                                }

                                JSONObject user = entity.optJSONObject("fromUser");
                                if (user != null) {
                                    intent = new Intent(mContext, PersonPageActivity.class);
                                    intent.putExtra("id", user.optString("id"));
                                }
                                break;
                        }
                    }

                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                }
            });

            convertView.findViewById(R.id.chat_contentlayout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only image messages react. The raw content, URL or Base64, is handed to
                    // setBase64Url in both cases.
                    if (entity.optString("type").equalsIgnoreCase("2")) {
                        PhotoViewer viewer = new PhotoViewer(mContext, 0);
                        viewer.setBase64Url(entity.optString("content"));
                        viewer.showPhotoViewer(v);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the four child views found at inflation so later binds of a recycled row skip
     * findViewById.
     */
    private class ViewHolder {
        public ImageView userHead;
        public TextView msgTime;
        public EmojiTextView msgContent;
        public ImageView photoview;
    }
}
