/*
 * Drives a two-section channel editor in a RecyclerView grid: a header row with an edit/done
 * button, the selected channels (item type 3), a second header, and the remaining channels (type
 * 4). Taps and long presses change a shared editMode flag, and updateEditMode walks the attached
 * rows to show or hide each delete icon. Moving a channel between sections changes its item type
 * and asks the drag listener to move it, while a bitmap image of the row flies over the grid to
 * its new spot. Leaving edit mode, or tapping a selected channel, serializes the whole list with
 * Gson and stores it through PreferenceUtils.
 */
package com.garrolia.topline.components.adv.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.components.adv.events.ChannelTitleEvent;
import com.garrolia.topline.components.adv.interaction.ChannelDragListener;
import com.garrolia.topline.components.adv.ui.ChannelActivity;
import com.garrolia.topline.components.model.Channel;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 编辑频道adapter
 */

public class ChannelEditAdapter extends BaseMultiItemQuickAdapter<Channel, BaseViewHolder> {
    /**
     * Whether edit mode is on; read by the click and touch handlers and by the delete-icon
     * visibility at bind time.
     */
    private boolean editMode;
    /**
     * Set from the parent in onCreateDefViewHolder, so it is null until the first row is created;
     * the fly animation and updateEditMode depend on it.
     */
    private RecyclerView recyclerView;
    /**
     * Scratch value for updateEditMode: whether the current row's delete icon is tagged true.
     */
    private boolean deleteMarked;
    private ChannelDragListener dragListener;
    private List<Channel> savedChannels = new ArrayList<>();
    /**
     * Holder of the type 1 header, kept so that channel clicks can switch its button text between
     * 完成 and 编辑; it is set only once that header has been bound.
     */
    private BaseViewHolder headerHolder;
    private Context context;

    /**
     * Types 1 and 2 share the title layout and types 3 and 4 share the channel layout; the type
     * number, not the layout, decides which branch convert takes.
     */
    public ChannelEditAdapter(List<Channel> data, Context context) {
        super(data);
        this.context = context;
        editMode = false;
        addItemType(1, R.layout.item_channel_title);
        addItemType(3, R.layout.item_channel);
        addItemType(2, R.layout.item_channel_title);
        addItemType(4, R.layout.item_channel);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Routed through onCreateDefViewHolder so that every new holder passes its parent
        // RecyclerView to the recyclerView field.
        return onCreateDefViewHolder(parent, viewType);
    }


    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        recyclerView = (RecyclerView) parent;
        return super.onCreateDefViewHolder(parent, viewType);
    }



    @Override
    protected void convert(final BaseViewHolder holder, final Channel channel) {
        switch (holder.getItemViewType()) {
            case 1:
                headerHolder=holder;
                Logger.e("channel_my", channel.Title + "--");
                holder.setText(R.id.tvTitle, channel.Title)
                        .setOnClickListener(R.id.tvEdit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Entering edit mode: with more than five selected channels the
                                // delete icons appear; otherwise updateEditMode(false) hides them
                                // and sets editMode to false, and the line after it flips the flag
                                // to true, so the list is in edit mode with no delete icons.
                                if (!editMode) {
                                    //进入编辑模式
                                    if (countNormalChannels() > 5) {
                                        updateEditMode(true);
                                    } else {
                                        updateEditMode(false);
                                        editMode = (editMode) ? false : true;
                                    }

                                    MobclickAgent.onEvent(context, "type_edit");
                                    HashMap<String, String> map3 = new HashMap<String, String>();
                                    map3.put("edit", "edit");
                                    MobclickAgent.onEvent(context, "type_edit", map3);
                                    holder.setText(R.id.tvEdit, "完成");
                                } else {
                                    Log.e("完成状态", "1111");
                                    //保存自己数据
                                    savedChannels = getData();
                                    try {
                                        Gson gson = new Gson();
                                        String text = gson.toJson(savedChannels);
                                        PreferenceUtils.setTitle(context, text);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    MobclickAgent.onEvent(context, "type_complete");
                                    HashMap<String, String> map4 = new HashMap<String, String>();
                                    map4.put("complete", "complete");
                                    MobclickAgent.onEvent(context, "type_edit", map4);


                                    //退出编辑模式
                                    updateEditMode(false);
                                    holder.setText(R.id.tvEdit, "编辑");
                                }
                            }
                        });
                break;
            case 2:
                // The second header reuses the title layout but hides its edit area, so only the
                // first header carries the button.
                holder.setText(R.id.tvTitle, channel.Title)
                        .setVisible(R.id.rl_edit, false);
                break;
            case 3:
                // As updateEditMode shows it: never on 推荐, nor with five channels or fewer.
                holder.setVisible(R.id.ivDelete, editMode && countNormalChannels() > 5 && !channel.Title.equals("推荐-tuijian"))
                        .setOnLongClickListener(R.id.rlItemView, new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // With five or fewer selected channels, or on 推荐-tuijian, the long
                                // press is consumed and nothing happens; otherwise it enters edit
                                // mode if needed and starts a drag.
                                if (countNormalChannels() > 5) {  //首页必须有五个,直接返回
                                        if(channel.Title.equals("推荐-tuijian")){  //推荐第一不可编辑
                                            return true;
                                        }
                                        if (!editMode) {
                                            //进入编辑模式
                                            updateEditMode(true);
                                            headerHolder.setText(R.id.tvEdit, "完成");
                                        }
                                        //开始拖拽
                                        if (dragListener != null) dragListener.onDragStart(holder);
                                }
                                // Returning true consumes the long press, so the click listener on
                                // the same view does not also fire.
                                return true;
                            }
                        })
                        .setOnClickListener(R.id.rlItemView, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) { //逻辑为点击已选的栏目跳到具体栏目(不处于编辑模式下)
                                // Outside edit mode the activity is finished, the current order is
                                // saved, and the full title is posted on the EventBus. Casting
                                // context to ChannelActivity requires that the adapter was built
                                // with that activity.
                                if (!editMode) {
                                    //退回到主页
                                    ((ChannelActivity)context).finish();

                                    //保存自己数据
                                    savedChannels = getData();
                                    try {
                                        Gson gson = new Gson();
                                        String text = gson.toJson(savedChannels);
                                        PreferenceUtils.setTitle(context, text);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    //非编辑模式 点击跳到对应的栏目
                                    EventBus.getDefault().post(new ChannelTitleEvent(channel.Title));
                                }
                            }
                        })
                        .setOnTouchListener(R.id.tvChannel, new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // In edit mode, a drag begins on the first move that comes more
                                // than 100 ms after the finger went down. touchDownTime is shared
                                // by all rows and is reset to 0 on up or cancel. Returning false
                                // lets the click and long-click listeners still see the events.
                                if (editMode) {
                                    //编辑模式下，长按才能拖拽，长按事件监听不到就手动处理拖拽
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN:
                                            touchDownTime = System.currentTimeMillis();
                                            break;
                                        case MotionEvent.ACTION_MOVE:
                                            if (System.currentTimeMillis() - touchDownTime > 100) {
                                                if (dragListener != null)
                                                    dragListener.onDragStart(holder);
                                            }
                                            break;
                                        case MotionEvent.ACTION_CANCEL:
                                        case MotionEvent.ACTION_UP:
                                            touchDownTime = 0;
                                            break;
                                    }
                                }
                                return false;
                            }
                        }).getView(R.id.ivDelete).setTag(true);
                // The label is the part of Title before the first "-", so "推荐-tuijian" shows 推荐. A
                // title without "-" gives substring an end index of -1, and substring throws.
                holder.setText(R.id.tvChannel, channel.Title.substring(0, channel.Title.indexOf("-")))
                        .setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (editMode) {
                                    //移动到下面

                                    HashMap<String, String> map1 = new HashMap<String, String>();
                                    map1.put("type_name", channel.Title);
                                    MobclickAgent.onEvent(context, "type_my_little_fork", map1);

                                    // Removing a selected channel: it becomes type 4 and moves to
                                    // the head of the other section.
                                    int firstOtherIndex = findFirstOtherIndex(); //首个otherindex
                                    int holderPosition = getViewHolderPosition(holder);
                                    View firstOtherView = recyclerView.getLayoutManager().findViewByPosition(firstOtherIndex);
                                    View toDeleteView = recyclerView.getLayoutManager().findViewByPosition(holderPosition);

                                    // The flying image is used only when the first other row is
                                    // currently a child of the RecyclerView; otherwise the item
                                    // just moves.
                                    if (recyclerView.indexOfChild(firstOtherView) >= 0
                                            && firstOtherIndex != -1) {
                                        int gridNumber = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                                        int moveToX = firstOtherView.getLeft();
                                        int moveToY = firstOtherView.getTop();
                                        // The count still includes this channel, because its type
                                        // changes only below. A remainder of 1 means it sits alone
                                        // on the last selected row, so that row collapses and the
                                        // other section rises one row; e.g. span 4 with 9 selected
                                        // gives 9 % 4 = 1, and the target moves up one row height.
                                        if (countNormalChannels() % gridNumber == 1) {
                                            moveToY -= firstOtherView.getHeight();
                                        }
                                        channel.setItemType(4);
                                        if (dragListener != null)
                                            dragListener.onItemMove(holderPosition, firstOtherIndex - 1);
                                        flyToPosition(toDeleteView, moveToX, moveToY);
                                    } else {
                                        channel.setItemType(4);
                                        // With no other items, the target becomes the last
                                        // position, mData.size() - 1.
                                        firstOtherIndex = firstOtherIndex != -1 ? firstOtherIndex : mData.size();
                                        if (dragListener != null)
                                            dragListener.onItemMove(holderPosition, firstOtherIndex - 1);
                                    }
                                }
                                // This runs whether or not edit mode was on: once exactly five
                                // selected channels remain, edit mode ends and the header button
                                // returns to 编辑.
                                if (countNormalChannels() == 5) {
                                    updateEditMode(false);
                                    headerHolder.setText(R.id.tvEdit, "编辑");
                                }
                            }
                        });
                break;
            case 4:
                holder.setText(R.id.tvChannel, channel.Title.substring(0, channel.Title.indexOf("-")))
                        .setVisible(R.id.ivDelete, false)
                        .setOnClickListener(R.id.tvChannel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) { //逻辑：点击其它可选栏目，进入编辑模式，并添加到已选栏目的最后一个
                                HashMap<String, String> map2 = new HashMap<String, String>();
                                map2.put("type_name", channel.Title);
                                MobclickAgent.onEvent(context, "type_other_type", map2);


                                // Adding a channel always enters edit mode first, which also
                                // refreshes the delete icons on the attached rows.
                                updateEditMode(true);
                                headerHolder.setText(R.id.tvEdit, "完成");

                                int lastMyIndex = findLastMyIndex();
                                int holderPosition = getViewHolderPosition(holder);
                                View lastMyView = recyclerView.getLayoutManager().findViewByPosition(lastMyIndex);
                                View toDeleteView = recyclerView.getLayoutManager().findViewByPosition(holderPosition);
                                if (recyclerView.indexOfChild(lastMyView) >= 0
                                        && lastMyIndex != -1) {
                                    int gridNumber = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                                    // The default target is the cell just right of the last
                                    // selected row.
                                    int moveToX = lastMyView.getLeft() + lastMyView.getWidth();
                                    int moveToY = lastMyView.getTop();
                                    // The count is taken before this item becomes type 3. A
                                    // multiple of the span means the last selected row is full, so
                                    // the target moves to the start of the next row: the left edge
                                    // of the view three positions before the last selected one,
                                    // one row height lower. E.g. span 4 with 8 selected gives 8 %
                                    // 4 = 0.
                                    if (countNormalChannels() % gridNumber == 0) {
                                        lastMyView = recyclerView.getLayoutManager().findViewByPosition(findLastMyIndex() - 3);

                                        moveToX = lastMyView.getLeft();
                                        moveToY = lastMyView.getTop() + lastMyView.getHeight();
                                    }
                                    channel.setItemType(3);
                                    if (dragListener != null)
                                        dragListener.onItemMove(holderPosition, lastMyIndex + 1);
                                    flyToPosition(toDeleteView, moveToX, moveToY);
                                } else {
                                    channel.setItemType(3);
                                    // With no selected item, 0 is used, so the target becomes
                                    // position 1.
                                    lastMyIndex = lastMyIndex != -1 ? lastMyIndex : 0;
                                    if (dragListener != null)
                                        dragListener.onItemMove(holderPosition, lastMyIndex + 1);
                                }
                            }
                        });
                break;
        }
    }


    //-----------------------------------其它处理------------------------------------------
    private int animDuration = 300;
    /**
     * Time of the last touch-down on a channel label, used by the drag timing in convert.
     */
    private long touchDownTime;




    //创建一个位移动画
    private TranslateAnimation createMoveAnimation(float toXDelta, float toYDelta) {
        // The animation starts at the view's own place and ends toXDelta/toYDelta pixels away;
        // fillAfter holds the end position until the image is removed.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, toXDelta, Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, toYDelta);
        animation.setDuration(animDuration);
        animation.setFillAfter(true);
        return animation;
    }

    //创建一个飞翔的镜像
    private ImageView createFlyingImage(ViewGroup rootView, View view) {
        // Destroying the old cache first makes getDrawingCache render the row as it looks now.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        ImageView mirrorView = new ImageView(view.getContext());
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        mirrorView.setImageBitmap(bitmap);
        view.setDrawingCacheEnabled(false);

        int[] loc1 = new int[2];
        view.getLocationOnScreen(loc1);
        int[] loc2 = new int[2];
        recyclerView.getLocationOnScreen(loc2);

        // The X margin is the row's screen X. The Y margin is its screen Y minus the
        // RecyclerView's, which makes it relative to the grid's top.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        lp.setMargins(loc1[0], loc1[1] - loc2[1], 0, 0);

        rootView.addView(mirrorView, lp);
        return mirrorView;
    }

    //飞到指定位置
    private void flyToPosition(final View view, int toX, int toY) {
        // The image is added to the RecyclerView's parent so that it can move across rows.
        final ViewGroup viewGroup = (ViewGroup) recyclerView.getParent();
        final ImageView mirrorView = createFlyingImage(viewGroup, view);
        // Each delta is the target minus the row's current left or top, both in grid coordinates;
        // e.g. a row at (0,200) flying to (300,0) gives (300,-200).
        final TranslateAnimation animation = createMoveAnimation(toX - view.getLeft(), toY - view.getTop());
        // The real row is hidden during the flight. onAnimationEnd removes the image and shows the
        // row again, unless its visibility was changed in the meantime.
        view.setVisibility(View.INVISIBLE); //先隐藏
        mirrorView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewGroup.removeView(mirrorView);
                if (view.getVisibility() == View.INVISIBLE) { //动画结束，但view还为隐藏，则设置可见
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    //进入/退出编辑模式
    private void updateEditMode(boolean editMode) {
        this.editMode = editMode;
        int firstVisiblePosition = 0;
        // Only rows currently attached as children are changed; rows bound later get their icon
        // state from convert.
        int lastVisiblePosition = recyclerView.getChildCount() + firstVisiblePosition;
        for (int i = firstVisiblePosition; i < lastVisiblePosition; i++) {
            View convertView = recyclerView.getChildAt(i);
            ImageView ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
            TextView tvChannel = (TextView) convertView.findViewById(R.id.tvChannel);
            // Header rows have no delete icon, and the 推荐 row never shows one.
            if (ivDelete == null || tvChannel.getText().equals("推荐")) {
                continue;
            }
            deleteMarked = ivDelete.getTag() == null ? false : (boolean) ivDelete.getTag();
            if (deleteMarked && editMode) {
                //不能少于五个
                if (countNormalChannels() >= 5) {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            } else {
                ivDelete.setVisibility(View.INVISIBLE);
            }
        }

    }

    //设置拖拽监听
    public void setDragListener(ChannelDragListener dragListener) {
        this.dragListener = dragListener;
    }

    //计算已选栏目的数量
    private int countNormalChannels() {
        // Counts type 3 items, leaving out headers and other channels; each call scans the whole
        // list.
        int count = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getItemType() == 3) {
                count++;
            }
        }
        return count;
    }

    //找到第一个其它栏目
    private int findFirstOtherIndex() {
        // Returns -1 when no type 4 item exists; the remove handler maps that to mData.size().
        for (int i = 0; i < mData.size(); i++) {
            if (4 == mData.get(i).getItemType()) {
                return i;
            }
        }
        return -1;
    }

    //找到最后一个已选栏目
    private int findLastMyIndex() {
        // Scans from the end; returns -1 when there is none, which the add handler maps to 0.
        for (int i = mData.size() - 1; i > -1; i--) {
            if (3 == mData.get(i).getItemType()) {
                return i;
            }
        }
        return -1;
    }

}
