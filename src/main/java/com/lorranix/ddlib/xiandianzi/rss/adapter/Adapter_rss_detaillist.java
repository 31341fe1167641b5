/*
 * Binds a list of string maps to rows of a two-text layout with an optional cover image, for an
 * Android list view. getView reuses recycled rows through a ViewHolder kept in the view's tag. It
 * then shows or hides the title, content and cover according to which of the keys "title",
 * "content" and "cover" each map holds. Cover images come from AsyncLoadImage, and the cover's tag
 * holds the URL the row should show now, so a late callback for a row that has since been reused
 * is ignored.
 */
package com.lorranix.ddlib.xiandianzi.rss.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorranix.ddlib.xiandianzi.R;
import com.lorranix.ddlib.xiandianzi.asyncloadimage.AsyncLoadImage;

import java.util.List;
import java.util.Map;

/**
 * RSS详情列表Adapter
 */
public class Adapter_rss_detaillist extends BaseAdapter {
    /**
     * Row data; each map may hold "title", "content" and "cover" entries, and any key that is
     * missing hides its view.
     */
    private List<Map<String, String>> data;
    private LayoutInflater inflater;
    private AsyncLoadImage loadimage;// 异步加载图片

    public Adapter_rss_detaillist(Context context, List<Map<String, String>> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.loadimage = new AsyncLoadImage(context);// 异步加载图片
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (null == convertView) {

            holder = new ViewHolder();

            // Only reached for a brand-new row; the holder built here is stored as the view's tag,
            // so recycled rows skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.layout_2_textview, null);
            // 文字描述
            holder.content = (TextView) convertView
                    .findViewById(R.id.layout_textview_2);
            // 标题
            holder.title = (TextView) convertView
                    .findViewById(R.id.layout_textview_1);
            // 封面
            holder.cover = (ImageView) convertView.findViewById(R.id.layout_newsitem_cover);
            convertView.setTag(holder);

        } else {
            // 通过 tag 找到缓存的布局
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, String> temp = data.get(position);
        // 判断是否有封面存在
        if (temp.containsKey("cover")) {
            String url = temp.get("cover");
            holder.cover.setVisibility(View.VISIBLE);
            // Records which URL this row wants now, because by the time the image arrives the row
            // may be showing another item.
            holder.cover.setTag(url);
            Drawable cacheImage = loadimage.loadDrawable(
                    url, holder,
                    new AsyncLoadImage.ImageCallback() {
                        // 只有当视图仍对应该图片地址时才设置图片
                        @Override
                        public void imageLoad(Drawable imageDrawable, Object obj,
                                              String url) {
                            // obj is the holder passed to loadDrawable, so its tag gives the URL
                            // of the item the row shows now; for example, an image requested for
                            // row 3 that arrives after the view was reused for row 12 is dropped.
                            String new_url = ((ViewHolder) obj).cover.getTag().toString();
                            if (imageDrawable != null && url.equals(new_url)) {
                                ((ViewHolder) obj).cover
                                        .setImageDrawable(imageDrawable);
                            }
                        }
                    });
            // A non-null return means the image was already available and is shown at once;
            // otherwise the recycled row's image is cleared and only the callback sets it.
            if (cacheImage != null) {
                holder.cover.setImageDrawable(cacheImage);
            } else {
                holder.cover.setImageDrawable(null);
            }
        } else {
            // 没有封面资源，则将其隐藏
            holder.cover.setVisibility(View.GONE);
        }

        // 判断是否含有title
        if (temp.containsKey("title")) {
            holder.title.setText(temp.get("title"));
            holder.title.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set in both branches because a recycled row may still carry the state
            // of the previous item.
            holder.title.setVisibility(View.GONE);
        }
        // 判断是否含有content
        if (temp.containsKey("content")) {
            holder.content.setText(temp.get("content"));
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView title;
        public TextView content;
        public ImageView cover;
    }
}
