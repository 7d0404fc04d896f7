/*
 * Shows a grid of picked photos in which a null entry stands for the "add" tile. Tapping that tile
 * asks the ImagePickManager to open its image dialog, but only while the list is small enough.
 * Each photo tile has a delete button that removes the photo from the list. Photos that already
 * carry an id are also marked "del" and kept in the delete list, so the caller can report them.
 * The constructor keeps the caller's list object itself, so removals here change the caller's list
 * as well.
 */
package com.torlador.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torlador.app.R;
import com.torlador.app.manager.ImagePickManager;
import com.torlador.app.module.bean.ListImage;
import com.torlador.app.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：相册图片适配器
 */
public class PhotosAdapter extends BaseAdapter {

    private List<ListImage> mList_photos = new ArrayList<ListImage>();//图片数据的集合
    private List<ListImage> mListDelete = new ArrayList<ListImage>();//删除照片的集合
    private ImagePickManager mCallback;

    public PhotosAdapter(List<ListImage> list,ImagePickManager callback) {
        mCallback = callback;
        // The list is stored by reference, so it becomes the same list that getmList_photos
        // returns.
        mList_photos = list;
    }

    /**
     * Clears and refills the same list object rather than swapping it out. It does not call
     * notifyDataSetChanged, so the caller must refresh the view.
     */
    public void setList(List list){
        mList_photos.clear();
        mList_photos.addAll(list);
    }

    /**
     * After this call, deleted photos with an id are added to the list the caller passed in.
     */
    public void setListDelete(List<ListImage> list) {
        mListDelete = list;
    }

    public List<ListImage> getmList_photos(){
        return mList_photos;
    }

    @Override
    public int getCount() {
        return mList_photos.size();
    }

    @Override
    public Object getItem(int position) {
        return mList_photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder ;
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_publish_photos,null);
            holder.imgCamera = convertView.findViewById(R.id.img_publish_camera);
            holder.imgDelete = convertView.findViewById(R.id.img_delete);
            convertView.setTag(holder);
        }else { //复用视图
            holder = (Holder)convertView.getTag();
        }
        final ListImage listImage =  mList_photos.get(position);
        // A null entry draws the add icon and hides the delete button.
        if (listImage == null) { //空数据为 添加
            holder.imgCamera.setImageResource(R.mipmap.icon_add_photo);
            holder.imgDelete.setVisibility(View.GONE);
            holder.imgCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens only when the add tile is at position 0 and the list holds
                    // fewer than six entries. For example, the tile plus four photos makes 5
                    // entries and opens the dialog, while the tile plus five photos makes 6 and
                    // shows the toast.
                    if (position == 0 && mList_photos.size() < 6) {
                        mCallback.showImageDialog();
                    } else {
                        ViewUtil.showToast("最多只能选择五张");
                    }
                }
            });
        }else {
            holder.imgDelete.setVisibility(View.VISIBLE);
            holder.imgCamera.setImageBitmap(listImage.bitmap);
            // This empty listener replaces the add-tile listener that a recycled view may still
            // carry, so tapping a photo does nothing.
            holder.imgCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // The listener keeps the position and entry from this bind. notifyDataSetChanged rebinds
        // every visible view, so the next tap uses the new positions.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != mList_photos.size()) {
                    // Only photos that already have an id are recorded for deletion. Photos picked
                    // locally with no id are simply dropped from the list.
                    if (!TextUtils.isEmpty(listImage.getId())) { //删除的已有图片 传类型是del
                        listImage.setType("del");
                        mListDelete.add(listImage);
                    }
                    mList_photos.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }
    class Holder{
        ImageView imgCamera;
        ImageView imgDelete;
    }

}
