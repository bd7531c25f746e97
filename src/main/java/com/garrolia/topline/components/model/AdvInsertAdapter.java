/*
 * Binds ad items into the item_adv_insert layout of a multi-type list, with every row reporting
 * view type 1. On each bind it sizes the image views from the screen width given to the
 * constructor. It then hands the ad, its app info and the source string to the binding. For
 * three-picture ads it also copies picture URLs into the thumbnail fields.
 */
package com.garrolia.topline.components.model;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.library.holder.ViewHolders.BindingViewHolder;
import com.garrolia.library.entries.AdvResult;
import com.garrolia.library.entries.AppInfo;
import com.garrolia.topline.R;
import com.garrolia.topline.databinding.ItemAdvInsertBinding;
import com.quanevik.appshelf.recycler.multitype.ItemSource;

import java.util.ArrayList;
import java.util.List;

public class AdvInsertAdapter extends BaseItemAdapter<AdvResult.AdvInfo> {


    private Context context;
    private int screenWidth,screenHeight;
    /**
     * Holds only the binding of the last bound row, and is overwritten on every bind.
     */
    private ItemAdvInsertBinding binding;
    private String source;
    public final List<AppInfo> appInfos = new ArrayList<>();

    public AdvInsertAdapter(LayoutInflater inflater, Context context, int screenWidth, int screenHeight,String source) {
        super(inflater);
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.source = source;
    }

    @Override
    public int getItemViewType(ItemSource<AdvResult.AdvInfo, BindingViewHolder> source) {
        return 1;
    }

    @Override
    public void onBindViewHolder(ItemSource<AdvResult.AdvInfo, BindingViewHolder> source, int position, BindingViewHolder holder) {
        AdvResult.AdvInfo advInfo = source.getItem(position);
        binding = (ItemAdvInsertBinding) holder.getBinding();
        ViewGroup.LayoutParams ivCoverParams = binding.ivCover.getLayoutParams();
        // Small images get a third of the screen width, with a fifth of it as height, so 1080 px
        // gives 360 by 216.
        ivCoverParams.width = screenWidth/3;
        ivCoverParams.height = screenWidth/5;
        binding.ivCover.setLayoutParams(ivCoverParams);

        ViewGroup.LayoutParams ivLogoParams = binding.ivLogo.getLayoutParams();
        ivLogoParams.width = screenWidth/3;
        ivLogoParams.height = screenWidth/5;
        binding.ivLogo.setLayoutParams(ivLogoParams);

        ViewGroup.LayoutParams adImageParams = binding.ivAdImage.getLayoutParams();
        adImageParams.width = screenWidth/3;
        adImageParams.height = screenWidth/5;
        binding.ivAdImage.setLayoutParams(adImageParams);

        // The badge takes the very same LayoutParams object as the ad image, so the two views
        // share one size.
        binding.ivBadge.setLayoutParams(adImageParams);

        ViewGroup.LayoutParams ivThumb = binding.ivThumb.getLayoutParams();
        // Full width with half as much height, such as 1080 by 540.
        ivThumb.width = screenWidth;
        ivThumb.height = screenWidth/2;
        binding.ivThumb.setLayoutParams(ivThumb);

        binding.setAdvInfo(advInfo);
        binding.setAppInfo(advInfo.appInfo);
        binding.setSource(this.source);


        // pic_type 3 shows three pictures, taken only when pic_url holds them.
        if(advInfo.pic_type == 3 && advInfo.pic_url.size() > 2){
            advInfo.thumbnail_pic_s2 = advInfo.pic_url.get(1);
            advInfo.thumbnail_pic_s = advInfo.pic_url.get(0);
            advInfo.thumbnail_pic_s3 = advInfo.pic_url.get(2);
        }

    }

    @Override
    public ViewDataBinding inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_adv_insert, parent, false);
    }

}
