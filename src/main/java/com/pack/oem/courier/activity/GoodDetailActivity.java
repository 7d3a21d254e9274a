/*
 * Runs the goods-detail screen for one Express shipment: goods name, goods type, remark, up to
 * three photos, piece count with sub-order numbers, time type or car type, volume and receipt
 * number. onCreate reads the intent extras and then calls initViews, loadRequirementHints,
 * bindListeners, fillForm and setInputsEnabled in that order, because the later steps use the
 * views found by initViews. Photos live in express.photolist and are shown in three ImageView
 * slots whose tag holds the photo index, or null for an empty slot. Goods, car and time-type lists
 * are cached in static arrays on CompontApplication and shared app-wide. Saving validates the
 * form, writes the values back into the express object and returns it as the "express" result
 * extra.
 */
package com.pack.oem.courier.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pack.oem.courier.R;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.bean.SubExpress;
import com.pack.oem.courier.label.DataLoader;
import com.pack.oem.courier.label.HttpTask;
import com.pack.oem.courier.label.JsonUtil;
import com.pack.oem.courier.receiver.MsgReceiver;
import com.pack.oem.courier.views.CountController;
import com.pack.oem.courier.views.ListPickerDialog;
import com.pack.oem.courier.views.ListPickerDialog.OnItemSelectListener;
import com.pack.oem.courier.views.TextViewPlus;
import com.xmq.mode.activity.PhotoCompontActivity;
import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.util.AppUtil;
import com.xmq.mode.util.Logger;
import com.xmq.mode.util.StringUtils;
import com.xmq.mode.module.BaseApplication;
import com.xmq.mode.picture.bean.Photo;
import com.xmq.mode.view.ClearEditText;
import com.zfj.courier.listener.MessageListener;
import com.zfj.courier.bean.Express;
import com.zfj.courier.bean.ExpressPhoto;
import com.zfj.courier.bean.Message;
import com.zfj.courier.view.LoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货物详情
 */
public class GoodDetailActivity extends PhotoCompontActivity implements OnItemSelectListener, MessageListener,
        LoadingDialog.OnPhotoRemovedListener {

    private EditText goodsNameEt;// 货物名称
    private TextView goodsTypeTv;// 货物类型
    private EditText goodsRemarkEt;// 备注
    private Button goodsSaveBtn;// 保存
    private RelativeLayout goodsPhotoRl;// 照相机
    private LoadingDialog loadingDialog;
    private CountController countController;
    /**
     * goodsTypePicker lists goods types and reports to this activity's onItemSelected.
     * pickerDialog lists car types or time slots and has its own listener.
     */
    private ListPickerDialog goodsTypePicker, pickerDialog;
    private View clickedView;
    /**
     * Target file that takePhoto hands to the camera. onActivityResult falls back to it when the
     * camera returns no data URI.
     */
    private Uri photoUri;
    private int photoCount = 0;
    private Express express;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private LinearLayout goodsContainer;
    /**
     * Three thumbnail slots. A slot's tag is its index in express.photolist when it shows a photo,
     * and null when it is an empty "add" slot.
     */
    private ImageView[] photoViews = new ImageView[3];
    private EditText countNumberEt;
    /**
     * Passed to HttpTask for the goods-type request and matched again in onDataLoaded to tell that
     * response apart.
     */
    private final int goodsTypeRequestCode = 2305;
    private TextView goodsNameRedTv, goodsTypeRedTv, goodsWeightRedTv;
    private final int defaultIndex = 0;
    private TextView subOrderTv;// 子单号
    private TextView goodsNumberTv;
    private RelativeLayout timeTypeRl, goodsNumberRl;
    private TextView timeTypeTv;
    private EditText huidanEt;
    private Button subOrderScanBtn;
    /**
     * Edit mode also disables the piece-count buttons in initViews and the camera tile in
     * bindListeners.
     */
    private boolean isEdit = false; // 是否编辑详情, 如果编辑中, 货物照片不能修改

    /**
     * Each red asterisk marks a required field. The "require" settings JSON hides the asterisk
     * when its flag is "N", and validateInput enforces the field only when the same flag is "Y".
     */
    private void loadRequirementHints() {
        goodsNameRedTv = (TextView) findViewById(R.id.goods_name_red);
        goodsTypeRedTv = (TextView) findViewById(R.id.goods_type_red);
        goodsWeightRedTv = (TextView) findViewById(R.id.goods_weight_red);
        JSONObject json = null;
        try {
            json = new JSONObject(getSettings().getString(this, "require", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (JsonUtil.optString(json, "itemName").equals("N")) {
            goodsNameRedTv.setVisibility(View.INVISIBLE);
        }
        if (JsonUtil.optString(json, "itemStatus").equals("N")) {
            goodsTypeRedTv.setVisibility(View.INVISIBLE);
        }
        if (JsonUtil.optString(json, "itemWeight").equals("N")) {
            goodsWeightRedTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Appends a camera photo, then rebinds every filled slot and reloads the thumbnails. The
     * camera tile is disabled once three photos exist, which keeps k inside the three-slot array.
     */
    private void addPhoto(Uri photoUri) {
        String path = photoUri.getPath();
        express.photolist.add(new ExpressPhoto("", path));
        for (int k = 0; k < express.photolist.size(); k++) {
            photoViews[k].setTag(k);
            photoViews[k].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onPhotoRemoved sets the tag of an emptied slot to null. A listener left on
                    // such a slot then opens the camera instead of the preview.
                    if (v.getTag() == null) {
                        takePhoto();
                    } else {
                        loadingDialog.showPhotos(GoodDetailActivity.this, express.photolist, Integer.parseInt(v.getTag().toString()),
                                GoodDetailActivity.this);
                    }
                }
            });
        }
        int size = express.photolist.size();
        for (int k = 0; k < size; k++) {
            imageLoader.displayImage(AppUtil.toImageUri(express.photolist.get(k).path), photoViews[k]);
        }
        // Three photos is the limit, so the camera tile stops accepting taps.
        if (express.photolist.size() == 3) {
            goodsPhotoRl.setEnabled(false);
        }
        // Reveals the next empty slot as an add target.
        updatePhotoVisibility();
    }

    /**
     * 在初始化的时候就应该判断是否可以启用
     */
    private void setInputsEnabled(boolean enabled) {
        goodsNameEt.setEnabled(enabled);
        findViewById(R.id.goods_type_rl).setEnabled(enabled);
        findViewById(R.id.count_weight_reduce).setEnabled(enabled);
        findViewById(R.id.count_weight_add).setEnabled(enabled);
        goodsSaveBtn.setEnabled(enabled);
        goodsRemarkEt.setEnabled(enabled);
        // The camera tile stays disabled at three photos even when the form is enabled.
        goodsPhotoRl.setEnabled(enabled && express.photolist.size() < 3);
        for (int i = 0; i < 3; i++) {
            photoViews[i].setEnabled(enabled);
        }
    }

    /**
     * Copies the express values into the widgets. For sub-orders, the car-related fields and the
     * stored pieces-minus-one count, the save branch of onClick does the reverse.
     */
    private void fillForm() {
        /**
         * 如果已经获取到则优先从列表中得到该值，否则再Sharepreference中取
         * 得到该值并设置默认选中此类型
         */
        if (!StringUtils.isEmpty(express.goodsType)) {
            goodsTypeTv.setText(express.goodsType);
        } else {
            String defaultType = getSettings().getString(this, "defaultType", "");
            if (!defaultType.equals("")) {
                goodsTypeTv.setText(defaultType);
            }
        }
        if (!StringUtils.isEmpty(express.goodsName)) {
            goodsNameEt.setText(express.goodsName);
        }
        if (!StringUtils.isEmpty(express.orderNote)) {
            goodsRemarkEt.setText(express.orderNote);
        }
        if (express.photolist != null) {
            // Keeps photoCount equal to the number of photos already attached.
            photoCount = express.photolist.size();

            int photoSize = express.photolist.size();
            // Each existing photo gets its index as its tag, so tapping it opens the preview
            // dialog at that position.
            for (int i = 0; i < photoSize; i++) {
                photoViews[i].setTag(i);
                imageLoader.displayImage(AppUtil.toImageUri(express.photolist.get(i).path), photoViews[i]);
                photoViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() == null) {
                            takePhoto();
                        } else {
                            loadingDialog.showPhotos(GoodDetailActivity.this, express.photolist, Integer.parseInt(v.getTag().toString()),
                                    GoodDetailActivity.this);
                        }
                    }
                });
            }
            if (express.photolist.size() == 3) {
                goodsPhotoRl.setEnabled(false);
            }
            updatePhotoVisibility();
        }
        if (express instanceof SubExpress) {
            SubExpress subExpress = (SubExpress) express;
            if (subExpress.zidanNumber.equals("")) {
                goodsNumberTv.setText("1");
            } else {
                goodsNumberRl.setVisibility(View.VISIBLE);
                // zidanNumber counts sub-orders only, and the main waybill adds one. A stored "3"
                // shows as 4 pieces, and saving subtracts the one again.
                int zidanNumber = Integer.parseInt(subExpress.zidanNumber);
                String zidan = subExpress.zidanOrder;
                goodsNumberTv.setText((zidanNumber + 1) + "");
                // Shows two sub-orders per line: an even index is followed by a comma, an odd one
                // by a newline. For "A,B,C" this gives "A,B\nC,". Saving turns the newlines back
                // into commas.
                String[] zidanSp = zidan.split(",");
                StringBuffer zidanBuffer = new StringBuffer();
                for (int i = 0; i < zidanSp.length; i++) {
                    zidanBuffer.append(zidanSp[i]);
                    if (i % 2 == 0) {
                        zidanBuffer.append(",");
                    } else {
                        zidanBuffer.append("\n");
                    }
                }
                subOrderTv.setText(zidanBuffer.toString());
            }
            // The time type and receipt number exist only on SubExpress.
            timeTypeTv.setText(subExpress.goodsTimeType);
            huidanEt.setText(subExpress.huidan);
        }
        // The "courier" settings JSON decides the mode. Only sourceType "driver" shows the use-car
        // toggle. The tag of useCarTv is "2" when use-car is selected and "1" when not, and
        // spellCarTv uses "1" and "0".
        String courier = getSettings().getString(getContextCompat(), "courier", "");
        try {
            JSONObject json = new JSONObject(courier);
            String source = JsonUtil.optString(json, "sourceType");
            if ("driver".equals(source)) {
                findViewById(R.id.viewSep).setVisibility(View.GONE);
                useCarTv.setVisibility(View.VISIBLE);
                boolean selected = "2".equals(express.orderType);
                useCarTv.setTag(selected ? "2" : "1");
                useCarTv.setDrawableLeft(getResources().getDrawable(selected ? R.drawable.waybill_pay_sel : R.drawable.waybill_pay_nor));
                spellCarTv.setVisibility(selected ? View.VISIBLE : View.GONE);
                // The volume row shares the visibility of the car-pooling toggle, so both appear
                // only in use-car mode.
                findViewById(R.id.llVolume).setVisibility(spellCarTv.getVisibility());
                selected = "1".equals(express.isSpellCar);
                spellCarTv.setTag(selected ? "1" : "0");
                spellCarTv.setDrawableLeft(getResources().getDrawable(selected ? R.drawable.waybill_pay_sel : R.drawable.waybill_pay_nor));
                // In use-car mode the time-type row is reused for the car type and the stored
                // volume is shown.
                if (spellCarTv.getVisibility() == View.VISIBLE) {
                    ((TextView) findViewById(R.id.tv0)).setText("车辆类型");
                    timeTypeTv.setText(express.carType);
                    timeTypeTv.setHint("请选择车辆类型");
                    volumeEt.setText(express.itemVolume);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Most clicks go to this activity's onClick. The two use-car toggles get their own listeners
     * because they need the fromNewOrder check.
     */
    private void bindListeners() {
        findViewById(R.id.count_weight_reduce).setOnClickListener(this);
        findViewById(R.id.count_weight_add).setOnClickListener(this);
        findViewById(R.id.title_id_left).setOnClickListener(this);
        findViewById(R.id.goods_type_rl).setOnClickListener(this);
        goodsSaveBtn.setOnClickListener(this);
        goodsPhotoRl.setOnClickListener(this);
        // In edit mode the camera tile ignores taps, so photos cannot be added.
        goodsPhotoRl.setEnabled(!isEdit);
        goodsPhotoRl.setClickable(!isEdit);
        subOrderScanBtn.setOnClickListener(this);
        useCarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a new pickup order, flagged by the "isFromXinJian" extra, may switch the
                // mode. Any other screen only shows a toast.
                if (fromNewOrder) {
                    // Flips the tag between "1" and "2". The save branch of onClick copies it into
                    // express.orderType.
                    useCarTv.setTag("1".equals(useCarTv.getTag().toString()) ? "2" : "1");
                    boolean selected = "2".equals(useCarTv.getTag().toString());
                    useCarTv.setDrawableLeft(getResources().getDrawable(selected ? R.drawable.waybill_pay_sel : R.drawable.waybill_pay_nor));
                    spellCarTv.setVisibility(selected ? View.VISIBLE : View.GONE);
                    findViewById(R.id.llVolume).setVisibility(spellCarTv.getVisibility());
                    ((TextView) findViewById(R.id.tv0)).setText(selected ? "车辆类型" : "时效类型");
                    timeTypeTv.setHint(selected ? "请选择车辆类型" : "请选择时效类型");
                    try {
                        if (selected) {
                            // Restores the last choice for the new mode from its view tag:
                            // R.id.tv2 holds the car type and R.id.tv1 the time slot. If there is
                            // none, the first cached entry is used. If the cached array is still
                            // null, indexing it throws and the catch leaves the text unchanged.
                            timeTypeTv.setText(timeTypeTv.getTag(R.id.tv2)==null?CompontApplication.carTypes[0]:
                                    timeTypeTv.getTag(R.id.tv2).toString());
                        } else {
                            timeTypeTv.setText(timeTypeTv.getTag(R.id.tv1)==null?CompontApplication.timeSlots[0]:
                                    timeTypeTv.getTag(R.id.tv1).toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("只有新建收件才能更改 我要用车");
                }
            }
        });
        spellCarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromNewOrder) {
                    // Flips the car-pooling tag between "0" and "1". The save branch reads it into
                    // express.isSpellCar.
                    spellCarTv.setTag("0".equals(spellCarTv.getTag().toString()) ? "1" : "0");
                    boolean selected = "1".equals(spellCarTv.getTag().toString());
                    spellCarTv.setDrawableLeft(getResources().getDrawable(selected ? R.drawable.waybill_pay_sel : R.drawable.waybill_pay_nor));
                } else {
                    showToast("只有新建收件才能更改 是否拼车");
                }
            }
        });
    }

    /**
     * 初始化相关的View
     */
    private void initViews() {
        // Must run first, because every later setup step and listener reads the views found here.
        goodsNameEt = (EditText) findViewById(R.id.goods_name);
        goodsTypeTv = (TextView) findViewById(R.id.goods_type_tv);
        goodsRemarkEt = (EditText) findViewById(R.id.goods_remark);
        goodsSaveBtn = (Button) findViewById(R.id.goods_save);
        goodsPhotoRl = (RelativeLayout) findViewById(R.id.goods_photo_rl);
        loadingDialog = new LoadingDialog(getContextCompat(), R.style.loadingDialog);
        photoViews[0] = (ImageView) findViewById(R.id.goods_im1);
        photoViews[1] = (ImageView) findViewById(R.id.goods_im2);
        photoViews[2] = (ImageView) findViewById(R.id.goods_im3);
        countNumberEt = (EditText) findViewById(R.id.count_number_text);
        // The count field is read-only and changes only through the count buttons and
        // CountController.
        countNumberEt.setEnabled(false);
        goodsContainer = (LinearLayout) findViewById(R.id.goods_container);
        // CountController drives the piece-count field and the rows in goodsContainer.
        // validateInput and the save branch read a sub-order number from each of those rows.
        countController = new CountController(countNumberEt, 20, 1, goodsContainer);
        findViewById(R.id.count_number_reduce).setOnClickListener(this);
        findViewById(R.id.count_number_add).setOnClickListener(this);
        // Edit mode locks the piece count.
        findViewById(R.id.count_number_reduce).setEnabled(!isEdit);
        findViewById(R.id.count_number_add).setEnabled(!isEdit);

        timeTypeRl = (RelativeLayout) findViewById(R.id.time_type_rl);
        timeTypeTv = (TextView) findViewById(R.id.time_type_tv);
        timeTypeRl.setOnClickListener(this);

        huidanEt = (ClearEditText) findViewById(R.id.goods_huidan);
        goodsNumberTv = (TextView) findViewById(R.id.goods_number);
        subOrderScanBtn = (Button) findViewById(R.id.sub_order_scan);
        goodsNumberRl = (RelativeLayout) findViewById(R.id.goods_number_rl);
        subOrderTv = (TextView) findViewById(R.id.goods_number_tv);
        findViewById(R.id.sub_order_auto_add).setOnClickListener(this);
        // These three widgets are declared below initViews but must still be assigned here, before
        // fillForm and bindListeners use them.
        useCarTv = (TextViewPlus) findViewById(R.id.tvUseCar);
        spellCarTv = (TextViewPlus) findViewById(R.id.tvIsSpellCar);
        volumeEt = (EditText) findViewById(R.id.etVolume);
    }

    private EditText volumeEt;
    private TextViewPlus useCarTv;// 我要用车
    private TextViewPlus spellCarTv;// 是否拼车
    /**
     * Set from the "isFromXinJian" extra. It decides whether the use-car and car-pooling toggles
     * may change.
     */
    private boolean fromNewOrder;

    /**
     * Builds a fresh picker from the cached goods types each time. The choice comes back through
     * onItemSelected.
     */
    private void showGoodsTypePicker() {
        goodsTypePicker = new ListPickerDialog(GoodDetailActivity.this, GoodDetailActivity.this).build().setCancelable(true)
                .setCanceledOnTouchOutside(true).setTitle("物品类型").setItems(CompontApplication.goodsTypes);
        goodsTypePicker.show();
    }

    // 验证用户的输入信息
    private boolean validateInput() {
        // Checks the fields in a fixed order and stops at the first failure. The name and type are
        // required only when the "require" JSON flags them "Y". A piece count of exactly "1"
        // passes without any sub-order rows.
        boolean hasPass = false;
        JSONObject json = null;
        try {
            json = new JSONObject(getSettings().getString(this, "require", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (StringUtils.isTextEmpty(goodsNameEt) && JsonUtil.optString(json, "itemName").equals("Y")) {
            showToast(getString(R.string.goods_input_name));
        } else if (StringUtils.isTextEmpty(goodsTypeTv) && JsonUtil.optString(json, "itemStatus").equals("Y")) {
            showToast(getString(R.string.goods_select_type));
        } else if (countNumberEt.getText().toString().trim().equals("1")) {
            hasPass = true;
        } else {
            int count = goodsContainer.getChildCount();
            // A count other than 1 with no rows fails silently, with no toast.
            if (count == 0) {
                return false;
            } else {
                // Every row must be filled. One empty row fails the whole form.
                for (int i = 0; i < count; i++) {
                    EditText subOrderEt = (EditText) goodsContainer.getChildAt(i).findViewById(R.id.sub_order_edit);
                    String subOrder = subOrderEt.getText().toString().trim();
                    if (subOrder.equals("")) {
                        showToast("请完善子单号!");
                        hasPass = false;
                        break;
                    } else {
                        hasPass = true;
                    }
                }
                if (hasPass) {
                    // Each row is compared with the waybill number and with the row after it.
                    for (int i = 0; i < count; i++) {
                        EditText subOrderEt = (EditText) goodsContainer.getChildAt(i).findViewById(R.id.sub_order_edit);
                        String subOrder = subOrderEt.getText().toString().trim();
                        if (subOrder.equals(express.wayBillId)) {
                            showToast("子单号和运单号重复!");
                            return false;
                        }
                        if (i != count - 1) {
                            EditText subOrderNextEt = (EditText) goodsContainer.getChildAt(i + 1).findViewById(R.id.sub_order_edit);
                            String nextSubOrder = subOrderNextEt.getText().toString().trim();
                            if (subOrder.equals(nextSubOrder)) {
                                showToast("子单号不能重复!");
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return hasPass;
    }

    /**
     * Names the file by capture time to the second in the app image directory. Request code 0
     * routes the result to the camera branch of onActivityResult.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String time = new SimpleDateFormat("yyyy_MM_dd_HHmmss").format(new Date());
        time = time + ".jpg";
        photoUri = Uri.fromFile(new File(BaseApplication.getInstance().getImageDir(), time));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 0);
    }

    /**
     * Slot 0 is never hidden. With n photos, slots up to index n are shown, capped at three. For
     * example, one photo shows slots 0 and 1, so the empty slot 1 acts as the next add target.
     */
    private void updatePhotoVisibility() {
        if (express != null && express.photolist != null) {
            switch (express.photolist.size()) {
                case 0:
                    photoViews[1].setVisibility(View.GONE);
                    photoViews[2].setVisibility(View.GONE);
                    break;
                case 1:
                    photoViews[1].setVisibility(View.VISIBLE);
                    photoViews[2].setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                    photoViews[1].setVisibility(View.VISIBLE);
                    photoViews[2].setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onPhotoRemoved(int index) {
        express.photolist.remove(index);
        // Removing a photo always leaves room below three, so the camera tile is re-enabled.
        goodsPhotoRl.setEnabled(true);
        loadingDialog.dismiss();
        int size = express.photolist.size();
        for (int i = 0; i < size; i++) {
            imageLoader.displayImage(AppUtil.toImageUri(express.photolist.get(i).path), photoViews[i]);
        }
        // Emptied slots return to the placeholder image with a null tag, which turns them back
        // into add targets.
        for (int j = express.photolist.size(); j < 3; j++) {
            photoViews[j].setImageResource(R.drawable.goods_photo);
            photoViews[j].setTag(null);
        }

        updatePhotoVisibility();
    }

    @Override
    public void onDataLoaded(int requestCode, JsonResponse response, boolean statusSuccess) {
        if (statusSuccess && requestCode == goodsTypeRequestCode) {
            try {
                JSONObject jsonObject = response.getData();
                JSONArray jsonList = jsonObject.getJSONArray("list");
                if (jsonList != null && jsonList.length() > 0) {
                    CompontApplication.goodsTypes = DataLoader.toStringArray(jsonList);
                    if (CompontApplication.goodsTypes != null && CompontApplication.goodsTypes.length > 0) {
                        // The first type is preselected and written into the express object before
                        // the picker opens.
                        goodsTypeTv.setText(CompontApplication.goodsTypes[0]);
                        express.goodsType = CompontApplication.goodsTypes[0];
                    }
                    showGoodsTypePicker();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPhotosSelected(ArrayList<Photo> list) {
        if (this.express == null) {
            this.express = new SubExpress();
        }
        int len = list.size();
        for (int i = 0; i < len; i++) {
            String filePath = list.get(i).path;
            Logger.d("path=" + filePath);
            photoViews[i].setTag(i);
            photoViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() == null) {
                        // An empty slot opens the gallery picker again, limited to the room left:
                        // three minus the current photo count.
                        pickPhotos(v, GoodDetailActivity.this, 3 - GoodDetailActivity.this.express.photolist.size());
                    } else {
                        loadingDialog.showPhotos(GoodDetailActivity.this, express.photolist, Integer.parseInt(v.getTag().toString()), GoodDetailActivity.this);
                    }
                }
            });
            this.express.photolist.add(new ExpressPhoto("", filePath));
        }
        int size = express.photolist.size();
        for (int i = 0; i < size; i++) {
            imageLoader.displayImage(AppUtil.toImageUri(express.photolist.get(i).path), photoViews[i]);
        }
        if (express.photolist.size() == 3) {
            goodsPhotoRl.setEnabled(false);
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onItemSelected(int position) {
        goodsTypeTv.setText(CompontApplication.goodsTypes[position]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                Uri uri = null;
                // When EXTRA_OUTPUT is set, the camera often returns no intent data, so the URI
                // prepared in takePhoto is used instead.
                if (data != null && data.getData() != null) {
                    uri = data.getData();
                } else {
                    uri = photoUri;
                }
                if (uri != null && !"".equals(uri)) {
                    Logger.d("照相机返回-->" + uri.toString());
                    addPhoto(uri);
                }
            }
            //子单号扫描接口
            else if (requestCode == 1) {
                // The scanner returns the sub-orders as one string with newlines. An empty result
                // resets the piece count to 1 and hides the list.
                String content = data.getStringExtra("data");
                if (StringUtils.isEmpty(content)) {
                    goodsNumberRl.setVisibility(View.GONE);
                    goodsNumberTv.setText("1");
                    subOrderTv.setText("");
                } else {
                    subOrderTv.setText(content);
                    goodsNumberRl.setVisibility(View.VISIBLE);
                    content = content.replace("\n", ",");
                    Logger.d("orders=" + content);
                    String[] split = content.split(",");
                    // The count adds one for the main waybill. For example, "A\nB" becomes "A,B",
                    // splits into 2 parts and shows 3 pieces.
                    goodsNumberTv.setText((split.length + 1) + "");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first, then the ids below are matched.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.time_type_rl) {//时效类型
            // The use-car tag picks the list: "2" shows car types, anything else shows time slots.
            String value = useCarTv.getTag().toString();
            // 时效类型列表
            if ("2".equals(value)) {//我要用车
                // The list is cached app-wide and loaded only once. If loading fails it stays null
                // and the toast below is shown.
                if (CompontApplication.carTypes == null) {
                    try {
                        CompontApplication.carTypes = DataLoader.loadCarTypes(this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (CompontApplication.carTypes != null) {
                    pickerDialog = new ListPickerDialog(this, new OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int position) {
                            timeTypeTv.setText(CompontApplication.carTypes[position]);
                            // Remembers the car type under tag R.id.tv2, so switching the use-car
                            // toggle off and on restores it.
                            timeTypeTv.setTag(R.id.tv2, timeTypeTv.getText().toString());
                        }
                    }).build().setCancelable(true).setCanceledOnTouchOutside(true).setItems(CompontApplication.carTypes).setTitle("车辆类型");
                    pickerDialog.show();
                } else {
                    showToast("请在后台设置车辆类型,并重新登录!");
                }
            } else {//普通发件
                if (CompontApplication.timeSlots == null) {
                    try {
                        CompontApplication.timeSlots = DataLoader.loadTimeTypes(this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //判断空
                if (CompontApplication.timeSlots != null) {
                    pickerDialog = new ListPickerDialog(this, new OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int position) {
                            timeTypeTv.setText(CompontApplication.timeSlots[position]);
                            // Remembers the time slot under tag R.id.tv1 for the same restore.
                            timeTypeTv.setTag(R.id.tv1, timeTypeTv.getText().toString());
                        }
                    }).build().setCancelable(true).setCanceledOnTouchOutside(true).setItems(CompontApplication.timeSlots).setTitle("时效类型");
                    pickerDialog.show();
                } else {
                    showToast("请在后台设置时效类型,并重新登录!");
                }
            }
        } else if (id == R.id.count_number_reduce)// 减件
        {
            countController.decrease();
        } else if (id == R.id.count_number_add)// 加件
        {
            countController.increase();
        } else if (id == R.id.goods_save) {
            if (validateInput()) {
                // Runs only after validateInput passes. The remark is overwritten only when
                // non-empty, so clearing the field keeps the old note.
                express.goodsType = goodsTypeTv.getText().toString().trim();
                express.goodsName = goodsNameEt.getText().toString().trim();
                if (!StringUtils.isEmpty(goodsRemarkEt.getText().toString().trim())) {
                    express.orderNote = goodsRemarkEt.getText().toString().trim();
                }
                // The 件数 rows that validateInput accepted are the sub-orders saved below.
                if (!countNumberEt.getText().toString().trim().equals("1")) {
                    StringBuilder rows = new StringBuilder();
                    for (int i = 0; i < goodsContainer.getChildCount(); i++) {
                        EditText subOrderEt = (EditText) goodsContainer.getChildAt(i).findViewById(R.id.sub_order_edit);
                        // Joins the row numbers with commas, with no separator before the first.
                        // For rows X and Y the result is "X,Y".
                        rows.append(i == 0 ? "" : ",").append(subOrderEt.getText().toString().trim());
                    }
                    subOrderTv.setText(rows);
                    goodsNumberTv.setText(countNumberEt.getText().toString().trim());
                }
                // A piece count of "1" means no sub-orders. The zid flag is "1" or "0", and
                // zidanNumber stores pieces minus one: 4 pieces are saved as "3", which fillForm
                // shows as 4 again.
                if (!goodsNumberTv.getText().toString().trim().equals("1")) {
                    ((SubExpress) express).zid = "1";
                    int goodsNumber = Integer.parseInt(goodsNumberTv.getText().toString().trim());
                    ((SubExpress) express).zidanNumber = (goodsNumber - 1) + "";
                    String zidanOrder = subOrderTv.getText().toString().trim();
                    Logger.d("子单号=" + zidanOrder);
                    // The displayed list may hold newlines from fillForm, the scanner or auto-add.
                    // The stored form uses commas only.
                    zidanOrder = zidanOrder.replace("\n", ",");
                    ((SubExpress) express).zidanOrder = zidanOrder;
                } else {
                    ((SubExpress) express).zid = "0";
                    ((SubExpress) express).zidanNumber = "";
                    ((SubExpress) express).zidanOrder = "";
                }
                ((SubExpress) express).huidan = huidanEt.getText().toString().trim();
                // The use-car tag goes straight into orderType, so "2" marks a use-car order.
                express.orderType = useCarTv.getTag().toString();
                if ("2".equals(useCarTv.getTag().toString())) {//我要用车才处理以下信息
                    express.carType = timeTypeTv.getText().toString().trim();
                    express.isSpellCar = spellCarTv.getTag().toString();
                    String volume = volumeEt.getText().toString().trim();
                    // An empty volume is saved as "0".
                    if (volume.length() == 0) {
                        volume = "0";
                    }
                    express.itemVolume = volume;
                } else {//普通发件
                    ((SubExpress) express).goodsTimeType = timeTypeTv.getText().toString().trim();
                }
                // Returns the edited express to the caller as the "express" result extra.
                Intent saveIntent = new Intent();
                saveIntent.putExtra("express", express);
                setResult(RESULT_OK, saveIntent);
                finishActivity();
            }
        } else if (id == R.id.title_id_left) {
            finishActivity();
        } else if (id == R.id.goods_photo_rl)// 照相
        {
            // Syncs photoCount before the camera opens.
            photoCount = express.photolist.size();
            takePhoto();
        } else if (id == R.id.goods_type_rl)//物品类型列表
        {
            clickedView = v;
            try {
                // Reloads the goods types from the "goodsType" settings JSON array on each tap.
                // When that gives nothing, the list is fetched from the server and handled in
                // onDataLoaded.
                CompontApplication.goodsTypes = DataLoader.toStringArray(new JSONArray(getSettings().getString(this,
                        "goodsType", "")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (CompontApplication.goodsTypes == null || CompontApplication.goodsTypes.length == 0) {
                // POSTs to the configured server URL plus "/user/itemType" with empty parameters.
                // The response comes back with goodsTypeRequestCode.
                RequestParams param = new RequestParams();
                (new HttpTask(this, this, R.string.goods_type_wait, R.string.goods_type_fail,
                        goodsTypeRequestCode)).post(getResources().getString(R.string.server_url)
                        + "/user/itemType", param);
            } else {
                showGoodsTypePicker();
            }
        } else if (id == R.id.sub_order_scan) {//添加子单号扫描
            Intent scanIntent = new Intent(this, SubNumberScanActivity.class);
            scanIntent.putExtra("index", 0);
            scanIntent.putExtra("data", 4);
            // Passes the current list, so the scanner starts from the sub-orders already entered.
            // The result arrives with request code 1.
            scanIntent.putExtra("content", subOrderTv.getText().toString().trim());
            startActivityForResult(scanIntent, 1);
        } else if (id == R.id.sub_order_auto_add) {// 自动添加子单号
            // Auto numbering builds on the waybill number, so it needs one.
            if (express.wayBillId == null || express.wayBillId.length() == 0) {
                showToast("请先获取运单号");
                return;
            }
            // Turns the displayed list into separate numbers and drops empty pieces, such as one
            // left by a trailing comma.
            String[] subNumbers = subOrderTv.getText().toString().trim().replace("\n", ",").split(",");
            List<String> subNumberList = new ArrayList<String>();
            for (int i = 0; i < subNumbers.length; i++) {
                if (!"".equals(subNumbers[i])) {
                    subNumberList.add(subNumbers[i]);
                }
            }
            String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I",
                    "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
                    "W", "X", "Y", "Z"};
            int index = 0;
            // Adds the first waybill+letter number not yet in the list. For waybill "123" with
            // "123A" present, "123B" is added. Only one number is added per tap.
            for (; index < letters.length; index++) {
                String subNumber = express.wayBillId + letters[index];
                if (!subNumberList.contains(subNumber)) {
                    subNumberList.add(subNumber);
                    break;
                }
            }
            // All 26 letters are already used, so nothing is added.
            if (index == letters.length) {
                showToast("不能再添加子单了");
                return;
            }

            // Formats two numbers per line, as fillForm does, and then strips one trailing
            // separator and a leading comma.
            StringBuffer zidanBuffer = new StringBuffer();
            for (int i = 0; i < subNumberList.size(); i++) {
                zidanBuffer.append(subNumberList.get(i));
                if (i % 2 == 0) {
                    zidanBuffer.append(",");
                } else {
                    zidanBuffer.append("\n");
                }
            }
            String newSubs = zidanBuffer.toString();
            if (newSubs.endsWith(",") || newSubs.endsWith("\n")) {
                newSubs = newSubs.substring(0, newSubs.length() - 1);
            }
            if (newSubs.startsWith(",")) {
                newSubs = newSubs.substring(1);
            }
            subOrderTv.setText(newSubs);
            // The piece count is the number of sub-orders plus one for the main waybill.
            goodsNumberTv.setText((subNumberList.size() + 1) + "");
            goodsNumberRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MsgReceiver.register(GoodDetailActivity.this);
        setContentView(R.layout.goods_detail);
        isEdit = this.getIntent().getBooleanExtra("isEdit", false);
        express = (Express) getIntent().getSerializableExtra("express");
        // Without an express extra, a new SubExpress is used, so the form always has an object to
        // fill and return.
        if (express == null)
            express = new SubExpress();
        if (express.photolist != null) {
            photoCount = express.photolist.size();
        }
        fromNewOrder = this.getIntent().getBooleanExtra("isFromXinJian", false);
        initViews();
        loadRequirementHints();
        bindListeners();
        fillForm();
        boolean enabled = getIntent().getBooleanExtra("isEnable", true);
        setInputsEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgReceiver.unregister(this);
    }

}
