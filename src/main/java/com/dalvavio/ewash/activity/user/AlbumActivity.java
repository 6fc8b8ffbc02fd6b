/*
 * Lets the user pick one picture, either from the device albums shown in a grid or by taking a new
 * photo, and hands its path back to the caller as the "USER_PHOTO" extra with RESULT_OK before
 * finishing. initData loads the album buckets on a worker thread, flattens them into the shared
 * photos list and builds a folder list headed by a synthetic "all" folder, then posts to a Handler
 * that attaches both adapters. Grid position 0 is a camera tile, so the photo at grid position p
 * is photos[p-1]. Picking a folder in the sliding panel refills photos in place. Thumbnails load
 * through AsyncTasks when scrolling stops and are cancelled while it scrolls; grid views are
 * matched to images by a tag equal to the image path.
 */
package com.dalvavio.ewash.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.album.AlbumBucket;
import com.dalvavio.ewash.album.AlbumImage;
import com.dalvavio.ewash.album.AlbumManager;
import com.dalvavio.ewash.album.CameraAlbumManager;
import com.dalvavio.ewash.album.LruImageManager;
import com.dalvavio.ewash.album.adapter.AlbumAdapter;
import com.dalvavio.ewash.databinding.AlbumActivityBinding;
import com.dalvavio.ewash.utils.EUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AlbumActivity extends ZhdsActivity implements View.OnClickListener {
    private AlbumActivityBinding binding;
    private GridView gridView;
    private GridViewAdapter photoAdapter;
    private LinearLayout bottomBar;
    private LinearLayout albumPanel;
    private RelativeLayout albumPanelContainer;
    private TextView folderNameView;
    private TextView titleView;
    private ListView folderList;
    private AlbumAdapter folderAdapter;
    private List<AlbumBucket> folders;
    private List<AlbumImage> photos;
    private AlbumManager albumManager;
    private CameraAlbumManager cameraAlbumManager;
    private String photoPath;
    private LinearLayout backButton;
    private ImageView backIcon;
    /**
     * True while the folder panel is open; set by the toggle listener and cleared by
     * hideFolderPanel.
     */
    private boolean folderPanelShown=false;
    /**
     * Index into folders of the folder whose images fill the grid; 0 is the synthetic "all" folder
     * that initData marks selected.
     */
    private int selectedFolderIndex=0;
    private final int pickMode=2;
    /**
     * Folder panel animations last 300 ms and start with no delay.
     */
    long animDuration=300;
    long animOffset=0;
    /**
     * The view is made visible before the animation starts so it is drawn while it animates;
     * timing comes from setAnimationTiming.
     */
    private void showWithAnimation(View entity,Animation animation,long animDuration,long startDuration){
        setAnimationTiming(animation,animation.INFINITE,animDuration,startDuration);
        entity.setVisibility(View.VISIBLE);
        entity.startAnimation(animation);
    }

    /**
     * Only the duration and the start offset are applied to the animation.
     */
    private void setAnimationTiming(Animation animationEntity,int repeatCount,long animDuration,long startDuration){
        animationEntity.setDuration(animDuration);
        animationEntity.setStartOffset(startDuration);
    }

    /**
     * Attached to the panel container, so a tap on the container closes the panel.
     */
    private View.OnClickListener createCloseListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFolderPanel();
            }
        };
    }

    private View.OnClickListener createToggleListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening slides the container up from one full own height below (Y fraction 1.0
                // to 0.0) while fading alpha 0 to 1, both over 300 ms; AnimationSet(false) lets
                // each child keep its own interpolator.
                if(!folderPanelShown){
                    albumPanel.setVisibility(View.VISIBLE);
                    TranslateAnimation mShowAction = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
                    );
                    AlphaAnimation mHideAction = new AlphaAnimation(0f, 1.0f);
                    AnimationSet set = new AnimationSet(false);
                    set.addAnimation(mShowAction);
                    set.addAnimation(mHideAction);
                    showWithAnimation(albumPanelContainer, set, animDuration, animOffset);
                    folderPanelShown=true;
                }else{
                    hideFolderPanel();
                }
            }
        };
    }

    /**
     * 隐藏相册
     */
    private void hideFolderPanel(){
        // The reverse of the opening animation, sliding down one own height and fading out; the
        // container is then marked INVISIBLE, which is the state onKeyDown checks.
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
        );
        AlphaAnimation mHideAction = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(mShowAction);
        set.addAnimation(mHideAction);
        showWithAnimation(albumPanelContainer, set, animDuration, animOffset);
        albumPanelContainer.setVisibility(View.INVISIBLE);
        folderPanelShown=false;
    }

    private AdapterView.OnItemClickListener createGridItemClickListener(){
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the camera tile; any other position maps one back into photos, so
                // tapping position 3 returns photos.get(2).path.
                if(position==0){
                    //拍照
                    cameraAlbumManager.takePhoto();
                }else{
                    photoPath = photos.get(position - 1).path;
                    returnResult();
                }
            }
        };
    }

    private AdapterView.OnItemClickListener createFolderItemClickListener(){
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the folder already shown only closes the panel.
                if(position==selectedFolderIndex){
                    hideFolderPanel();
                }else{
                    // The selected flags move from the old folder to the new one for AlbumAdapter,
                    // and photos is cleared and refilled in place because GridViewAdapter reads
                    // that same list; choosing folder 2 shows folders.get(2).images with its name
                    // in the header.
                    folders.get(selectedFolderIndex).selected=false;
                    selectedFolderIndex=position;
                    folders.get(selectedFolderIndex).selected=true;
                    folderAdapter.notifyDataSetChanged();
                    photos.clear();
                    folderNameView.setText(folders.get(position).name);
                    photos.addAll(folders.get(position).images);
                    photoAdapter.notifyDataSetChanged();
                    hideFolderPanel();
                }
            }
        };
    }

    /**
     * Serves photos.size()+1 grid cells and registers itself as the grid's scroll listener so
     * thumbnail loading follows scrolling.
     */
    private class GridViewAdapter extends BaseAdapter implements AbsListView.OnScrollListener{
        /**
         * firstVisible and visibleCount hold the last onScroll values, already shifted into photo
         * indices.
         */
        private int firstVisible;
        private int visibleCount;
        /**
         * Stays true until the first onScroll with visible items has triggered a load.
         */
        private boolean loadPending=true;
        /**
         * Tasks still running, kept so they can be cancelled when scrolling starts or the activity
         * is destroyed.
         */
        private Set<ThumbnailTask> loadTasks= new HashSet<ThumbnailTask>();
        private GridView gridView;

        public GridViewAdapter(GridView gridView){
            this.gridView=gridView;
            gridView.setOnScrollListener(this);
        }

        /**
         * Walks photo indices from visibleItemIndex, clamped to 0, to
         * visibleItemIndex+visibleItemCount, stopping at photos.size(); for first index -1 and
         * count 12 it covers photos 0 to 10. A cache hit is applied at once, a miss starts a
         * ThumbnailTask; any exception is printed and ends the loop.
         */
        private void loadThumbnails(int visibleItemIndex,int visibleItemCount){
            try{
                for(int i=Math.max(visibleItemIndex,0);i<visibleItemIndex+visibleItemCount&&i<photos.size();i++){
                    String path=photos.get(i).thumbnailPath;
                    // When checkNull rejects the thumbnail path, the full image path is used,
                    // matching the tag getView sets for that cell.
                    if(!EUtils.checkNull(path))
                        path=photos.get(i).path;
                    if(EUtils.checkNull(path)){
                        Bitmap bitmap=LruImageManager.getInstance(getApplication()).getBitmap(path);
                        if(bitmap==null){
                            ThumbnailTask thumbnailTask=new ThumbnailTask();
                            loadTasks.add(thumbnailTask);
                            thumbnailTask.execute(path);
                        }else{
                            // Only a view whose tag still equals this path gets the bitmap, so
                            // recycled cells now showing another image are skipped.
                            ImageView imageView=(ImageView)gridView.findViewWithTag(path);
                            if(imageView!=null&&bitmap!=null)
                                imageView.setImageBitmap(bitmap);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * cancel(false) does not interrupt a decode already running; a cancelled task's result
         * goes to onCancelled rather than onPostExecute.
         */
        public void cancelLoadTasks(){
            if(loadTasks!=null){
                for(ThumbnailTask thumbnailTask:loadTasks){
                    thumbnailTask.cancel(false);
                }
            }
        }

        /**
         * Decodes one downsampled image on a background thread and applies it on the UI thread.
         */
        class ThumbnailTask extends AsyncTask<String,Integer,Bitmap>{
            private String path;

            protected Bitmap doInBackground(String... params) {
                return decodeThumbnail(params);
            }

            protected Bitmap decodeThumbnail(String... params) {
                // The path is kept in a field so showThumbnail can look up the view with the same
                // tag.
                path=params[0];
                BitmapFactory.Options options=new BitmapFactory.Options();
                // Sample size 4 keeps every fourth pixel in each dimension, so a 4000x3000 image
                // decodes to 1000x750, one sixteenth of the pixels.
                options.inSampleSize=4;//压缩
                Bitmap bitmap=BitmapFactory.decodeFile(path,options);
                if(bitmap!=null){
                    // Only successful decodes are cached; a null result leaves the view unchanged.
                    LruImageManager.getInstance(getApplication()).putBitmap(path,bitmap);
                }
                return bitmap;
            }

            protected void onPostExecute(Bitmap bitmap) {
                showThumbnail(bitmap);
            }

            protected void showThumbnail(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                ImageView imageView=(ImageView)gridView.findViewWithTag(path);
                if(imageView!=null&&bitmap!=null)
                    imageView.setImageBitmap(bitmap);
                // The finished task drops itself from the set of running tasks.
                loadTasks.remove(this);
            }
        }

        @Override
        public int getCount() {
            // One extra cell for the camera tile at position 0.
            return photos.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder=null;
            // Cells are inflated only when there is no recycled view; the holder saves repeated
            // findViewById calls.
            if(convertView==null){
                convertView= LayoutInflater.from(getApplication()).inflate(R.layout.item_grid_album, null);
                holder=new ViewHolder2();
                holder.imageView=(ImageView)convertView.findViewById(R.id.big_img);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder2)convertView.getTag();
            }

            if(position==0){
                holder.imageView.setImageResource(R.drawable.album_btn_item_big_pickbtn);
            }else{
                // The tag is set to whichever path is displayed, which is the key loadThumbnails
                // and ThumbnailTask search for.
                String imagePath=photos.get(position-1).thumbnailPath;
                if(!EUtils.checkNull(imagePath)){
                    //填入事先预置的图片路径，该图片用于渲染整个相册（无缩略图情况--耗内存）
                    holder.imageView.setTag(photos.get(position-1).path);
                    LruImageManager.getInstance(getApplication()).display(photos.get(position-1).path,holder.imageView);
                }else{
                    //填入thumbnailPath
                    holder.imageView.setTag(imagePath);
                    //显示缩略图
                    LruImageManager.getInstance(getApplication()).display(imagePath,holder.imageView);
                }
            }
            return convertView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Uses the indices saved by the most recent onScroll call.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {         // 如果停止滚动，则加载可见项的缩略图
                loadThumbnails(firstVisible,visibleCount);
            } else {                                                     // 如果正在滚动，则取消未完成加载缩略图的任务
                cancelLoadTasks();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
            // Shifting by one turns grid positions into photo indices because the camera tile
            // takes position 0; a first visible position 0 becomes -1, which loadThumbnails
            // clamps.
            firstVisibleItem--;
            // The first time items appear, thumbnails load immediately instead of waiting for the
            // grid to go idle; afterwards only idle events load.
            if (loadPending&&visibleItemCount > 0) {
                loadThumbnails(firstVisibleItem, visibleItemCount);
                loadPending = false;
            }
            firstVisible = firstVisibleItem;
            visibleCount = visibleItemCount;
        }
    }

    /**
     * Holds the cell's ImageView so recycled cells skip the view lookup.
     */
    private static class ViewHolder2{
        ImageView imageView;
    }

    /**
     * Sends the chosen path back under the "USER_PHOTO" key with RESULT_OK and closes the
     * activity.
     */
    private void returnResult(){
        Intent data=new Intent();
        data.putExtra("USER_PHOTO",photoPath);//图片地址
        this.setResult(Activity.RESULT_OK, data);
        this.finish();
    }

    @Override
    public void bindLayout() {
        // Data binding sets the content view; views are still looked up by id in findViews.
        binding= DataBindingUtil.setContentView(this,R.layout.album_activity);
    }

    @Override
    public void findViews() {
        // These fields are dereferenced in setListeners and initData.
        gridView=(GridView)findViewById(R.id.whole_grid);
        bottomBar=(LinearLayout)findViewById(R.id.bottom_bar);
        albumPanel=(LinearLayout)findViewById(R.id.third_area);
        albumPanelContainer=(RelativeLayout)findViewById(R.id.albums_panel);
        folderList=(ListView)findViewById(R.id.album_list);
        folderNameView=(TextView)findViewById(R.id.selected_album);
        this.titleView= (TextView) findViewById(R.id.titleText);
        backButton = (LinearLayout) findViewById(R.id.backButton);
        backIcon = (ImageView) findViewById(R.id.backIcon);
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(this);
        // Swaps the back icon between its pressed and normal images; returning false lets the
        // click still reach onClick.
        backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    AlbumActivity.this.backIcon.setBackgroundResource(R.drawable.nav_back_n);
                } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    AlbumActivity.this.backIcon.setBackgroundResource(R.drawable.nav_back_s);
                }
                return false;
            }
        });
        gridView.setOnItemClickListener(createGridItemClickListener());
        folderNameView.setOnClickListener(createToggleListener());
        albumPanelContainer.setOnClickListener(createCloseListener());
        folderList.setOnItemClickListener(createFolderItemClickListener());
        gridView.setOnItemClickListener(createGridItemClickListener());
        folderList.setOnItemClickListener(createFolderItemClickListener());
    }

    @Override
    public void initData() {
        albumManager=AlbumManager.getInstance(getApplication());
        cameraAlbumManager = new CameraAlbumManager(this);
        this.titleView.setText(getResources().getString(R.string.my_album));
        // An alpha of 80 out of 255 leaves the bottom bar background about 31% opaque.
        bottomBar.getBackground().setAlpha(80);
        // The no-argument Handler is bound to the looper of the thread running initData, so
        // handleMessage attaches the adapters on that thread once loading ends.
        final Handler handler=new Handler(){

            public void handleMessage(Message msg) {
                gridView.setAdapter(photoAdapter);
                folderList.setAdapter(folderAdapter);
            }
        };
        new Thread(new Runnable(){

            @Override
            public void run() {
                // All images from every bucket are flattened into photos in bucket order.
                photos=new ArrayList<>();
                List<AlbumBucket> albums=albumManager.getAlbums(false);
                Iterator<AlbumBucket> iterator=albums.iterator();
                while(iterator.hasNext()){
                    AlbumBucket bucket=iterator.next();
                    List<AlbumImage> imgs=bucket.images;
                    for(AlbumImage image:imgs){
                        photos.add(image);
                    }
                }

                // Folder 0 is the "all" folder; it gets its own copy of the images so clearing
                // photos when switching folders does not empty it. The real buckets follow from a
                // second getAlbums call.
                folders=new ArrayList<AlbumBucket>();
                AlbumBucket bucket=new AlbumBucket();//所有图片,first folder
                bucket.name=getResources().getString(R.string.folder_all);
                bucket.images=new ArrayList<>();
                bucket.images.addAll(photos);//拷贝数据
                bucket.selected=true;
                folders.add(bucket);
                folders.addAll(albumManager.getAlbums(false));

                photoAdapter=new GridViewAdapter(gridView);
                folderAdapter=new AlbumAdapter(getApplication(), folders);
                try{
                    Thread.sleep(100);
                }catch(Exception e){
                }
                // The message's what value is not read; any message just attaches both adapters.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    public void finish() {
        // folders stays null until the loading thread assigns it; otherwise the current folder's
        // selected flag is cleared before finishing.
        if(folders!=null)
            folders.get(selectedFolderIndex).selected=false;
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every RESULT_OK result is passed to the camera manager and the returned path is sent
        // back at once; other result codes leave the activity open.
        if (resultCode == RESULT_OK) {
            photoPath = cameraAlbumManager.handleResult(requestCode, data);
            returnResult();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                this.onDestroy();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the image cache and cancels pending thumbnail tasks; photoAdapter is null if
        // loading has not yet created it.
        LruImageManager.getInstance(getApplication()).release();
        if(photoAdapter!=null)
            photoAdapter.cancelLoadTasks();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // While the folder panel container is visible, Back only closes the panel and returns
        // false without passing the key on; otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.albumPanelContainer.getVisibility() == View.VISIBLE) {
                this.hideFolderPanel();
                result = false;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
