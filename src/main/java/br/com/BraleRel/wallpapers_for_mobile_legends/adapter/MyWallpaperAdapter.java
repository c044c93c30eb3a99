/*
 * Feeds a RecyclerView with wallpaper rows. Each bound row loads the item's link into its image
 * view through Glide, shows or hides a favourite marker by the item's flag, and fades in the first
 * time its position is reached. The list passed to the constructor is held rather than copied, so
 * addItemList and the caller share it. Every click is forwarded to the listener with the row's
 * position.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import br.com.BraleRel.wallpapers_for_mobile_legends.R;
import br.com.BraleRel.wallpapers_for_mobile_legends.interfaces.MyOnItemClickListener;
import br.com.BraleRel.wallpapers_for_mobile_legends.model.Wallpaper;
import br.com.BraleRel.wallpapers_for_mobile_legends.util.MyImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class MyWallpaperAdapter extends RecyclerView.Adapter<MyWallpaperAdapter.ViewHolder> {
    private List<Wallpaper> wallpaperList;
    private Context context;

    private MyOnItemClickListener listener;

    /**
     * Highest position that has already been animated; it starts below 0 so position 0 also fades
     * in.
     */
    private int lastPosition = -1;
    public MyWallpaperAdapter(Context context, List<Wallpaper> wallpaperList, MyOnItemClickListener listener) {
        this.context = context;
        this.wallpaperList = wallpaperList;
        this.listener = listener;
    }

    @Override
    public MyWallpaperAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
        final MyWallpaperAdapter.ViewHolder vh = new MyWallpaperAdapter.ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time, so a recycled row reports
                // the item it currently shows.
                listener.onItemClick(v, vh.getPosition());
            }
        });
        return vh;
    }

    public void addItemList(Wallpaper wallpaper, int position) {
        wallpaperList.add(wallpaper);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(final MyWallpaperAdapter.ViewHolder holder, int position) {
        Glide.with(context)
                .load(wallpaperList.get(position).getLink())
                .into(holder.mImageView);
        // Both branches are needed because holders are recycled; a row reused from a favourite
        // would otherwise keep its marker.
        if(wallpaperList.get(position).getFavorito() == 1){
            holder.favorito.setVisibility(View.VISIBLE);
        } else {
            holder.favorito.setVisibility(View.GONE);
        }
        setAnimation(holder.view, position);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Fades only on first reach: after positions 0 to 5 are bound, lastPosition is 5, so
        // rebinding 3 while scrolling back skips the animation and binding 6 plays it.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public MyImageView mImageView;
        public View view;
        public ImageView favorito;
        public ViewHolder(View v) {
            super(v);
            view = v;
            mImageView = v.findViewById(R.id.iv_wallpaper);
            favorito = v.findViewById(R.id.iv_favorito);
        }
    }
}
