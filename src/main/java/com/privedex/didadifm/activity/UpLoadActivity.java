/*
 * Lets the user take a photo or pick one from the gallery, previews it, and uploads it as the
 * image for a slash-price contract order. The camera path writes to a timestamped file from
 * getOutFileUri, and its URI is kept in imageFileUri and saved across recreation. The gallery path
 * returns a content URI that is turned into a file path. Both results end up in imagePath, which
 * the upload button needs before it does anything. Uploading is two chained requests: pushPic
 * sends the file, and only a success reply stores pic_file and calls pushContract, which links
 * that file to the order id.
 */
package com.privedex.didadifm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privedex.didadifm.R;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.util.AnalyticPic;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONObject;

public class UpLoadActivity extends BaseActivity implements View.OnClickListener{
    private Button mUpLoadCloseBtn,mUpLoadPhotoBtn,mUpLoadAlbumBtn,mUpLoadBtn;
    private LinearLayout mUpLoadPhotoll,mUpLoadll;
    private ImageView mUpLoadIv;
    /**
     * These codes route onActivityResult: code 1 is the camera capture, code 2 the gallery pick.
     */
    private final int SYSTEM_CAMERA_REQUESTCODE = 1;//系统相机请求码
    private final int ALBUM_REQUESTCODE = 2;
    /**
     * Target file for the camera. It is set just before the camera starts and read back when the
     * camera returns, which is why onSaveInstanceState keeps it.
     */
    private Uri imageFileUri = null;
    /**
     * Selects the IMG_ .jpg name in getFilePath. The video value selects VIDEO_ .mp4, and any
     * other value gives a null path.
     */
    private final int TYPE_FILE_IMAGE = 1;//定义图片
    private final int TYPE_FILE_VEDIO = 2;//定义视频
    /**
     * Read once from the FIGHT_ORDER_ID extra, so it is null when that extra is absent.
     * pushContract sends it unchanged as fight_order_id.
     */
    private String FIGHT_ID;//杀价合同订单ID
    public static final String FIGHT_ORDER_ID = "fight_order_id";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        FIGHT_ID = getIntent().getStringExtra(FIGHT_ORDER_ID);
        if (savedInstanceState != null) {
            imageFileUri = savedInstanceState.getParcelable("imageFileUri");
        }
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageFileUri", imageFileUri);
    }

    @Override
    public void initView() {
        mUpLoadCloseBtn = (Button)findViewById(R.id.btn_uploadclose);
        mUpLoadPhotoBtn = (Button)findViewById(R.id.btn_uploadphoto);
        mUpLoadAlbumBtn = (Button)findViewById(R.id.btn_uploadalbum);
        mUpLoadBtn = (Button)findViewById(R.id.btn_upload);
        mUpLoadPhotoll = (LinearLayout)findViewById(R.id.ll_uploadphoto);
        mUpLoadll = (LinearLayout)findViewById(R.id.ll_upload);
        mUpLoadIv = (ImageView)findViewById(R.id.iv_upload);

        mUpLoadCloseBtn.setOnClickListener(this);
        mUpLoadPhotoBtn.setOnClickListener(this);
        mUpLoadAlbumBtn.setOnClickListener(this);
        mUpLoadBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_uploadclose:
                finish();
                break;
            case R.id.btn_uploadphoto:
                Intent captureIntent = new Intent();
                captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                //设置照片保存路径
                imageFileUri = getOutFileUri(TYPE_FILE_IMAGE);
                // getOutFileUri returns null when storage is removed (after a toast) or when the
                // directory can't be made; the camera is then not started.
                if (imageFileUri == null) {
                    break;
                }
                // With EXTRA_OUTPUT set, the camera writes into this file, so onActivityResult
                // reads the picture from imageFileUri rather than from the returned intent.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                startActivityForResult(captureIntent, SYSTEM_CAMERA_REQUESTCODE);
                break;
            case R.id.btn_uploadalbum://相册
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                // The picker hands back a content URI in the result intent's data, which is
                // handled under ALBUM_REQUESTCODE.
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(pickIntent, ALBUM_REQUESTCODE);
                break;
            case R.id.btn_upload:
                // imagePath stays empty until a camera or gallery result succeeds, so tapping
                // upload before then does nothing.
                if (!TextUtils.isEmpty(imagePath)) {
                    pushPic(imagePath);
                }
                break;
        }
    }

    /**
     * Local file path of the last successful capture or pick. A cancelled result leaves the
     * previous value in place.
     */
    private String imagePath = "";
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SYSTEM_CAMERA_REQUESTCODE) {
            if (resultCode == RESULT_OK) {
                mUpLoadPhotoll.setVisibility(View.GONE);
                mUpLoadll.setVisibility(View.VISIBLE);
                //系统相机返回
                Log.i("MyPicture", imageFileUri.getEncodedPath());
                //按控件大小缩放显示
                setPicToImageView(mUpLoadIv, new File(imageFileUri.getEncodedPath()));
                // For a file URI the encoded path is the file system path. The same string served
                // the preview decode above and is kept here for the upload.
                imagePath = imageFileUri.getEncodedPath();

            }
        } else if (requestCode == ALBUM_REQUESTCODE) {
            if (resultCode == RESULT_OK) {
                mUpLoadPhotoll.setVisibility(View.GONE);
                mUpLoadll.setVisibility(View.VISIBLE);
                //相册返回
                mUpLoadIv.setImageURI(data.getData());
                imagePath = AnalyticPic.getPath(this, data.getData());

            }
        }
    }

    /**
     * First pass reads only the image size without allocating pixels. The second pass decodes with
     * the derived sample size. Example: view 540x360 and image 1080x720 give ratios 2 and 2, so
     * inSampleSize is 2. Values below 1 decode at full size. A view not laid out yet (its panel was
     * just shown) counts as the size of the screen.
     */
    private void setPicToImageView(ImageView imageView, File file) {
        int viewWidth = imageView.getWidth() > 0 ? imageView.getWidth() : getResources().getDisplayMetrics().widthPixels;
        int viewHeight = imageView.getHeight() > 0 ? imageView.getHeight() : getResources().getDisplayMetrics().heightPixels;
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // 设置只是解码图片的边距，此操作目的是度量图片的实际宽度和高度
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bmpFactoryOptions);
        int bmpWidth = bmpFactoryOptions.outWidth;
        int bmpHeight = bmpFactoryOptions.outHeight;
        // Integer division: a 4000x3000 image in a 1080x1920 view gives 3 and 1. The larger value,
        // 3, becomes the sample size, so the bitmap fits in both dimensions.
        int widthRatio = bmpWidth / viewWidth;
        int heightRatio = bmpHeight / viewHeight;

        // 设置图片缩放比例
        bmpFactoryOptions.inSampleSize = Math.max(widthRatio, heightRatio);
        // 允许系统在内存不足时回收位图内存
        bmpFactoryOptions.inPurgeable = true;
        // 解码位图
        bmpFactoryOptions.inJustDecodeBounds = false;
        // The same options object carries the sample size into this decode. inJustDecodeBounds had
        // to be reset to false first, or this call would return no bitmap.
        Bitmap bmp = BitmapFactory.decodeFile(file.getPath(), bmpFactoryOptions);
        imageView.setImageBitmap(bmp);
    }
    /**
     * 创建一个存储图片或视频的Uri
     *
     * @param mediaFileType 需要创建的文件类型：图片、视频
     * @return 返回创建/获取的图片或是视频的Uri
     */
    private Uri getOutFileUri(int mediaFileType) {
        File mediaFile = getOutFile(mediaFileType);
        // Null passes through when no output file could be prepared, which lets onClick abandon
        // the capture.
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    /**
     * 创建一个存储图片或视频的File
     *
     * @param mediaFileType 需要创建的文件类型：图片、视频
     * @return 返回创建/获取的图片或是视频的File
     */
    private File getOutFile(int mediaFileType) {
        File mediaFile = null;
        String state = Environment.getExternalStorageState();
        // Only the removed state is refused here; any other storage state goes on to the directory
        // step.
        if (Environment.MEDIA_REMOVED.equals(state)) {// 不存在SD卡
            Toast.makeText(getApplicationContext(), "oh,no, SD卡不存在", Toast.LENGTH_SHORT).show();
        } else {
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyPictures");
            // A path is built when the directory already exists or mkdirs succeeds. Otherwise the
            // failure is logged and null is returned.
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Log.i("MyPictures", "创建图片存储路径目录失败");
                Log.i("MyPictures", "mediaStorageDir : " + mediaStorageDir.getPath());
            } else {
                String filePath = getFilePath(mediaStorageDir, mediaFileType);
                mediaFile = new File(filePath);
            }
        }
        return mediaFile;

    }

    /**
     * 获取文件存储路径
     *
     * @param mediaStorageDir 拍照存储路径
     * @param mediaFileType   拍照类型
     * @return 存储文件完整路径（包含文件）
     */
    private String getFilePath(File mediaStorageDir, int mediaFileType) {
        // Names have one-second resolution, such as IMG_yyyyMMdd_HHmmss.jpg under MyPictures, so
        // two captures within the same second get the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String filePath = mediaStorageDir.getPath() + File.separator;
        if (mediaFileType == TYPE_FILE_IMAGE) {
            filePath = filePath + "IMG_" + timeStamp + ".jpg";
        } else if (mediaFileType == TYPE_FILE_VEDIO) {
            filePath = filePath + "VIDEO_" + timeStamp + ".mp4";
        } else {
            filePath = null;
        }
        return filePath;
    }


    public void pushPic(String path) {
        // The loading indicator shown here stays up through pushContract on success. It is hidden
        // on a request error or on a non-success code.
        showLoading(false);
        OkHttpUtils.post()
                .url(UriConstant.getUpLoadPicUri())
                .addParams("token", Constant.token)
                .addParams("client", "android")
                .addFile("member_pic", "member_pic.jpg", new File(path))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("e", "" + e.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Success is the string code "00000". Any other code shows the
                            // server's desc text and stops the chain.
                            if (jsonObject.get("code").equals("00000")) {
                                JSONObject json = jsonObject.getJSONObject("data");
                                // pic_file must be stored before pushContract runs, because that
                                // request sends it as apply_deduction_image.
                                pic_file = json.getString("pic_file");
                                pic_file_url = json.getString("pic_file_url");
                                pushContract();
                            } else {
                                hideLoading();
                                Toast.makeText(UpLoadActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    public String pic_file;
    public String pic_file_url;

    /**
     * Called only from pushPic's success branch, so pic_file is set by then. It sends pic_file
     * with the order id, the token and a fixed version field.
     */
    public void pushContract() {
        OkHttpUtils.post()
                .url(UriConstant.getApplyDeductionUri())
                .addParams("fight_order_id", FIGHT_ID)
                .addParams("client", "android")
                .addParams("apply_deduction_image", pic_file)
                .addParams("token", Constant.token)
                .addParams("version", "2.2.0")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network error only ends the loading. The screen stays open with imagePath
                // intact, so upload can be tapped again.
                Log.e("e", "" + e.getMessage());
                hideLoading();
            }

            @Override
            public void onResponse(String s) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.get("code").equals("00000")) {
                        Toast.makeText(UpLoadActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UpLoadActivity.this, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
                    }
                    // The screen closes after any reply that parses, success or not. A parse
                    // failure skips this line and leaves the screen open.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
