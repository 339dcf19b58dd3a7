/*
 * Lets the user compose a supply: a title, a type from the spinner, and an ordered run of text and
 * image items stacked in contentLayout. A bottom dialog picks what to add. Text is added at once,
 * while a chosen or photographed image is compressed and uploaded first, and the returned URL
 * becomes an image item. The items list mirrors the layout's child order, and insertIndex carries
 * where the next item goes from the dialog to the add methods. Items report insert, delete and
 * move through EditViewListener, and the submit menu item packs everything into the Supply and
 * publishes it.
 */
package com.selnovia.wanyemarket.ui.home.supply;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.net.requests.upload.UploadImageRequest;
import com.selnovia.wanyemarket.net.goods.SupplyPublishRequest;
import com.selnovia.wanyemarket.net.ResultParser;
import com.selnovia.wanyemarket.bean.Supply;
import com.selnovia.wanyemarket.bean.SupplyItem;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.home.supply.view.EditTextView;
import com.selnovia.wanyemarket.ui.home.supply.view.EditView;
import com.selnovia.wanyemarket.ui.home.supply.view.ImageView;
import com.selnovia.wanyemarket.widget.BottomDialog;
import com.selnovia.wanyemarket.net.parser.order.UploadPhotoParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.DensityUtil;
import org.cj.util.ImageUtil;
import org.cj.log.Logger;
import org.cj.http.protocol.ProtocolRequest;

/**
 * 发布供需
 */

public class SupplyRelease extends Base implements AdapterView.OnItemSelectedListener, EditView.EditViewListener {

    /**
     * Means no pending insert point, so the next item goes at the end of the layout.
     */
    static final int NO_POSITION = -1;
    /**
     * 供需类型
     */
    Spinner typeSpinner;
    EditText titleEdit;
    /**
     * Created fresh in initView; the spinner sets its type, and fillSupply rewrites its title and
     * items before each publish.
     */
    Supply supply;
    /**
     * 选择操作对话框
     */
    BottomDialog optionDialog;
    /**
     * 内容布局
     */
    LinearLayout contentLayout;
    /**
     * 按钮
     */
    Button addFirstButton, addButton;
    /**
     * 插入位置
     */
    int insertIndex = NO_POSITION;
    /**
     * 内容视图布局参数
     */
    LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(-1, AppConfig.getInstance().getScreenWidth() / 2);
    /**
     * 内容视图集合
     */
    List<EditView> items = new ArrayList<>();
    /**
     * Holds the path that the next UploadImageRequest sends; results 2 and 4 set it to a
     * compressed copy, and result 1 uploads whatever it already holds.
     */
    public String imagePath;
    /**
     * Set when the camera opens and kept across recreation (saveState). Result 2 reads it and sets
     * it back to null only once the file exists.
     */
    public Uri imageUri;

    /** The camera URI and the items (type 1 text or 2 image, then the text or URL) outlive recreation. */
    @Override
    public Bundle saveState() {
        // For example, a text item "hi" followed by an image at URL u saves as ["1hi", "2u"];
        // initView reads this list back under the same key.
        Bundle state = new Bundle();
        state.putParcelable("imageUri", imageUri);
        ArrayList<String> contents = new ArrayList<>();
        for (EditView v : items) {
            contents.add(v instanceof EditTextView ? "1" + ((EditTextView) v).getText() : "2" + v.getTag());
        }
        state.putStringArrayList("items", contents);
        return state;
    }

    @Override
    public void restoreState(Bundle savedState) {
        // Only the URI is read back here; the items are rebuilt in initView from the "items" list.
        imageUri = savedState.getParcelable("imageUri");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_supply_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar();
        setTitle(getString(R.string.gxfb));
        supply = new Supply();
        typeSpinner = (Spinner) findViewById(R.id.spinner);
        titleEdit = (EditText) findViewById(R.id.editText1);
        typeSpinner.setOnItemSelectedListener(this);

        createOptionDialog();

        contentLayout = (LinearLayout) findViewById(R.id.content_parent);
        addFirstButton = (Button) findViewById(R.id.button1);
        addButton = (Button) findViewById(R.id.button2);

        // Text items use itemLayoutParams, which is full width and half the screen width tall,
        // with this 10dp gap below.
        itemLayoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(this, 10));
        if (savedInstanceState != null) {
            // Each entry is added at items.size(), that is at the end, so the saved order comes
            // back unchanged; the first character picks the kind and the rest is the content.
            for (String item : savedInstanceState.getStringArrayList("items")) {
                if (item.startsWith("1")) {
                    addTextItem(items.size(), item.substring(1));
                } else {
                    addImageItem(items.size(), item.substring(1));
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions start at zero, so the first entry gives type 1 and the second gives
        // type 2.
        supply.setType(position + 1);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, R.string.submit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Publishing happens only when fillSupply accepts the title; this runs for any selected
        // menu item, and the submit entry is the only one this screen adds.
        if (fillSupply()) {
            sendRequest(new SupplyPublishRequest(supply), null, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.button1:
            case R.id.button2:
                // The two add buttons clear any insert point so the new item is appended; any
                // other view routed here opens the dialog with insertIndex unchanged.
                insertIndex = NO_POSITION;
                break;
        }
        optionDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Result 1 uploads the path already in imagePath, and does so only when data came
                // back.
                if (data != null && imagePath != null) {
                    sendRequest(new UploadImageRequest(imagePath), null, R.string.wait);
                }
                break;
            case 2:
                // When no URI was kept, one is taken from the returned data, first from its data
                // URI and then from a "data" extra.
                if (imageUri == null) {
                    imageUri = data.getData();
                    if (imageUri == null) {
                        imageUri = data.getParcelableExtra("data");
                    }
                }
                File file = new File(imageUri.getPath());
                // When the file is missing, nothing is uploaded and imageUri stays set.
                if (file.exists()) {
                    imagePath = ImageUtil.compressFromUri(this, imageUri, 1200, 1200, 1);
                    imageUri = null;
                    sendRequest(new UploadImageRequest(imagePath), null, R.string.wait);
                }
                break;
            case 4:
                if (data != null) {
                    // An album pick is resolved to a file path and compressed to fit 1200 by 1200
                    // before it is uploaded.
                    imagePath = ImageUtil.getPathFromUri(this, data.getData());
                    imagePath = ImageUtil.compressFromPath(this, imagePath, 1200, 1200, 1);
                    sendRequest(new UploadImageRequest(imagePath), null, R.string.wait);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onResponse(ProtocolRequest r, String resultJson) throws Exception {
        super.onResponse(r, resultJson);
        if (r instanceof UploadImageRequest) {
            UploadPhotoParser parser = new UploadPhotoParser();
            parser.parse(resultJson);
            // The uploaded image goes where insertIndex pointed when the dialog was used, or at
            // the end; addImageItem then clears insertIndex.
            addImageItem(insertIndex == NO_POSITION ? contentLayout.getChildCount() : insertIndex, parser.getImageUrl());
        }
        if (r instanceof SupplyPublishRequest) {
            new ResultParser().parse(resultJson);
            showToast("发布成功");
            finish();
        }
    }

    /**
     * 创建选择对话框
     */
    void createOptionDialog() {
        optionDialog = new BottomDialog(this);
        View v = getLayoutInflater().inflate(R.layout.view_goods_operate, null);
        // The four option buttons share one listener class, and each click closes the dialog
        // first.
        v.findViewById(R.id.button1_1).setOnClickListener(new OptionClickListener());
        v.findViewById(R.id.button1_2).setOnClickListener(new OptionClickListener());
        v.findViewById(R.id.button1_3).setOnClickListener(new OptionClickListener());
        v.findViewById(R.id.button1_4).setOnClickListener(new OptionClickListener());
        optionDialog.setContentView(v, new ViewGroup.LayoutParams(AppConfig.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        optionDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onInsert(int position) {
        // The new item goes just after the one that asked, so an insert requested from item 2
        // places the new item at index 3.
        insertIndex = position + 1;
        optionDialog.show();
        Logger.getInstance().log("insert view " + position);
    }

    @Override
    public void onDelete(int position) {
        // The layout child and the list entry at the same index are removed together so the two
        // stay aligned; later items are then renumbered, so deleting index 1 of four turns old 2
        // and 3 into 1 and 2.
        contentLayout.removeViewAt(position);
        items.remove(position);
        for (int i = position; i < contentLayout.getChildCount(); i++) {
            EditView e = (EditView) contentLayout.getChildAt(i);
            e.setPosition(i);
        }
        // With no items left, the first add button comes back in place of the second.
        if (contentLayout.getChildCount() == 0) {
            addFirstButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMove(EditView view, int position) {
        // The top item has nothing above it to swap with.
        if (position == 0) {
            return;
        }
        // Moves the item at position one slot up by swapping it with the item above.
        final EditView upView = items.get(position - 1);
        final EditView downView = view;
        // Positions and list entries are swapped at once. The swap is animated through
        // translationY, and the layout's child order follows when the animation ends.
        upView.setPosition(position);
        downView.setPosition(position - 1);
        items.set(position, upView);
        items.set(position - 1, downView);

        final int marginBottom = itemLayoutParams.bottomMargin;
        // Each distance includes the bottom margin; an upper item 300px tall with a 30px margin
        // makes the lower one slide by -330.
        final int upHeight = upView.getHeight() + marginBottom;
        final int downHeight = downView.getHeight() + marginBottom;
        Logger.getInstance().log(downView.getOffset());
        // Starts from the stored offset, which is 0 again once a move has ended.
        ObjectAnimator up = ObjectAnimator.ofFloat(downView, "translationY", downView.getOffset(), -upHeight);
        ObjectAnimator down = ObjectAnimator.ofFloat(upView, "translationY", upView.getOffset(), downHeight);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(up, down);
        set.setDuration(400);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The views change places in the layout, so both come back to no translation.
                downView.setOffset(0);
                upView.setOffset(0);
                downView.setTranslationY(0);
                upView.setTranslationY(0);
                // Removing downView and adding it back at upView's index puts it just above
                // upView, matching the swap already made in items.
                contentLayout.removeView(downView);
                contentLayout.addView(downView, contentLayout.indexOfChild(upView));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * 点击事件监听类
     */
    class OptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            optionDialog.cancel();
            switch (v.getId()) {
                case R.id.button1_1:
                    // Text is added at once with empty content, at the pending insert point or at
                    // the end.
                    addTextItem(insertIndex == NO_POSITION ? contentLayout.getChildCount() : insertIndex, "");
                    break;
                case R.id.button1_2:
                    // The album result comes back under request code 4 in onActivityResult.
                    ImageUtil.openAlbum(SupplyRelease.this, 4);
                    break;
                case R.id.button1_3:
                    // Keeps the URI that openCamera returns so the camera result can find the
                    // photo file.
                    imageUri = ImageUtil.openCamera(SupplyRelease.this);
                    break;
                case R.id.button1_4:
                    optionDialog.dismiss();
                    // Cancel drops any pending insert point.
                    insertIndex = NO_POSITION;
                    break;
            }
        }
    }

    /**
     * 添加文字条目
     */
    void addTextItem(int position, String text) {
        EditTextView e = new EditTextView(this);
        // position must lie between 0 and the current child count, as addView requires.
        e.setListener(this);
        e.setPosition(position);
        e.setText(text);
        contentLayout.addView(e, position, itemLayoutParams);
        // Items from position onward have shifted down by one, so each is renumbered to its new
        // layout index.
        for (int k = position + 1; k < contentLayout.getChildCount(); k++) ((EditView) contentLayout.getChildAt(k)).setPosition(k);
        addFirstButton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        insertIndex = NO_POSITION;
        // items gets the same index as the layout, so the two keep the same order.
        items.add(position, e);
    }

    /**
     * 添加图片条目
     */
    void addImageItem(int position, String imageUrl) {
        final ImageView imageView = new ImageView(this);
        imageView.setTag(imageUrl);
        // Image items start full width with wrapped height, then are resized once the bitmap
        // loads.
        final LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(-1, -2);
        ps.bottomMargin = DensityUtil.dp2px(this, 10);
        Glide.with(this).load(imageUrl).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false from both callbacks lets Glide go on to set the image, or its
                // error, on the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // scale the item to the screen width, keeping the image's aspect ratio
                int w = resource.getWidth();
                int h = resource.getHeight();
                ps.width = AppConfig.getInstance().getScreenWidth() - DensityUtil.dp2px(SupplyRelease.this, 10) * 2;
                // If 10dp is 30px on a 1080px screen, the width is 1020, and an 800x600 image gets
                // a height of 600*1020/800 = 765; multiplying before dividing keeps integer
                // division from losing much.
                ps.height = h * ps.width / w;
                imageView.setLayoutParams(ps);
                return false;
            }
        }).into(imageView.getImageView());
        imageView.setListener(this);
        imageView.setPosition(position);
        contentLayout.addView(imageView, position, ps);
        for (int k = position + 1; k < contentLayout.getChildCount(); k++) ((EditView) contentLayout.getChildAt(k)).setPosition(k);
        addFirstButton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        insertIndex = NO_POSITION;
        items.add(position, imageView);
    }

    /**
     * 填充供需内容，标题为空时返回false
     */
    boolean fillSupply() {
        // The items are cleared first so that a second submit does not add them twice.
        supply.getSupplyItems().clear();
        supply.setTitle(titleEdit.getText().toString());
        if (TextUtils.isEmpty(supply.getTitle())) {
            showToast("请填写标题");
            return false;
        }

        for (EditView v : items) {
            SupplyItem item = new SupplyItem();
            if (v instanceof EditTextView) {
                item.setType(1);
                // Empty text items are left out of the supply, while image items are always sent
                // with their URL tag.
                if (v.isEmpty()) {
                    continue;
                }
                item.setContent(((EditTextView) v).getText());
            } else {
                item.setType(2);
                item.setContent(String.valueOf(v.getTag()));
            }
            supply.getSupplyItems().add(item);
        }
        return true;
    }
}
