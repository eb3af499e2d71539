/*
 * Shows an update dialog that downloads an APK over HTTP into a fixed file on external storage and
 * then starts the system package installer on it. A tap on the download button either requests
 * storage permissions through RxPermissions or calls startDownload directly. startDownload runs
 * downloadApk and passes integer percentages to the progress bar on the main thread. downloadApk
 * writes the file from byte 0. On a network failure, a bad response or a copy exception it hands
 * off to downloadWithResume, which requests the remaining bytes with a Range header and writes
 * them from that offset. The two paths share totalBytes and downloadedBytes as the resume state.
 */
package com.peltavio.rsigncloudapp.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.view.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The layout must contain every id looked up in initViews. The view fields stay null until
 * onCreate has run.
 */
public class DownloadDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String downloadUrl;
    /**
     * Holds the Content-Length of the first full request, or -1 if the server reported none. It
     * stays 0 if that request never got a successful response, and then the resume path uses its
     * own response length instead.
     */
    private long totalBytes = 0;
    /**
     * Holds the bytes written so far by either path and is updated after every chunk.
     * downloadWithResume seeks to this offset and requests from it.
     */
    private long downloadedBytes = 0;
    /**
     * When true, initViews hides the cancel button.
     */
    private boolean forceUpdate;
    /**
     * Set in onSubscribe on each startDownload, so a later download replaces the earlier handle.
     */
    private Disposable subscription;
    private Context context;
    private TextView titleView, cancelButton, downloadButton, progressText;
    private LinearLayout permissionLayout, progressLayout;
    private ProgressBar progressBar;

    /**
     * onClick casts context to FragmentActivity when permission is missing, so it must be one in
     * that case. context is also used for toasts and to start the installer.
     */
    public DownloadDialog(Context context, int themeResId, String title, String downloadUrl, boolean forceUpdate) {
        super(context, themeResId);
        this.context = context;
        this.title = title;
        this.downloadUrl = downloadUrl;
        this.forceUpdate = forceUpdate;
    }

    /**
     * requestEach emits one Permission per name. Only a grant of the write permission starts the
     * download, so a grant of read alone changes nothing. Each denied permission shows the toast,
     * so a single request can show it twice.
     */
    private void requestStoragePermission(final FragmentActivity activity) {
        //检测是否有写的权限
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            String s = permission.name + " is granted.";
                            if(permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // 更新UI
                                permissionLayout.setVisibility(View.GONE);
                                progressLayout.setVisibility(View.VISIBLE);
                                startDownload(downloadUrl);
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            String s = permission.name + " is denied. More info should be provided.";
                            ToastUtils.show(activity,"请开启储存权限，不然无法更新应用");
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            String s = permission.name + " is denied.";
                            ToastUtils.show(activity,"请开启储存权限，不然无法更新应用");
                        }
                    }
                });
    }

    /**
     * onNext touches views, which is why observeOn moves delivery to the main thread.
     */
    private void startDownload(String url) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // This returns quickly because downloadApk only enqueues the OkHttp call. The
                // emitter is then driven from OkHttp's callback thread, not from the IO scheduler.
                downloadApk(url, emitter);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onNext(Integer value) {
                        progressBar.setProgress(value);
                        progressText.setText(value + "%");
                    }

                    @Override
                    public void onComplete() {
                        Toast.makeText(context, "服务器异常！请重新下载！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Toast.makeText(context, "网络异常！请重新下载！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        subscription = disposable;
                    }
                });
    }

    /**
     * Continues the download from downloadedBytes by sending "bytes=N-". For example, after 300000
     * of 1000000 bytes the header is bytes=300000- and the reply is written from offset 300000 of
     * the same file.
     */
    private void downloadWithResume(final String url, final ObservableEmitter<Integer> emitter) {
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("RANGE", "bytes=" + downloadedBytes + "-")
                .build();

        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                emitter.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Ends the stream with onComplete rather than onError, so the subscriber shows the
                // server-error toast.
                if (response.body() == null || !response.isSuccessful()) {
                    emitter.onComplete();
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                RandomAccessFile savedFile = null;
                File apkfile;
                try {
                    is = response.body().byteStream();
                    String path = Environment.getExternalStorageDirectory().getPath();
                    apkfile = new File(path, "updateDemo.apk");

                    // "rwd" mode writes each content update synchronously. Unlike FileOutputStream
                    // it does not truncate, so the bytes before downloadedBytes are kept.
                    savedFile = new RandomAccessFile(apkfile, "rwd");
                    savedFile.seek(downloadedBytes);//跳过已经下载的字节
                    // A ranged response's length covers only the rest of the file, so the full
                    // size from the first request is preferred. Example: total 1000000, resumed at
                    // 300000, after 200000 more bytes progress is 500000/1000000 = 50%.
                    long contentLength = totalBytes > 0 ? totalBytes : response.body().contentLength();
                    long total = downloadedBytes;
                    while ((len = is.read(buf)) != -1) {
                        savedFile.write(buf, 0, len);
                        total += len;
                        //计算已下载的百分比
                        int progress = (int) ((total * 1.0f / contentLength) * 100);
                        String l = progress + "";
                        emitter.onNext(progress);
                        downloadedBytes = total;
                    }

                    // Runs on OkHttp's callback thread, which is why installApk posts its error
                    // toast to the main looper.
                    installApk(context,apkfile);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (savedFile != null)
                            savedFile.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 创建APK文件
     *
     * @return 创建的文件
     */
    private static File createApkFile() {
        // Both download paths use this same path and name, so the resume path reopens the file
        // this method recreates.
        String path = Environment.getExternalStorageDirectory().getPath();
        File file = new File(path, "updateDemo.apk");
        // Deleting first makes the full download start from an empty file. If creation fails it
        // returns null, the FileOutputStream constructor then throws, and the catch in downloadApk
        // switches to the resume path.
        if (file.exists())
            file.delete();
        try {
            file.createNewFile();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * First attempt: a plain GET that rewrites the file from byte 0 and stores the server length
     * in totalBytes. Every failure (network, bad status, copy exception) calls downloadWithResume
     * with the same emitter, resuming from whatever downloadedBytes reached.
     */
    private void downloadApk(final String url, final ObservableEmitter<Integer> emitter) {
        //1.创建OkHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        //2.通过new Request.Builder()创建Request对象
        Request request = new Request.Builder()
                .url(url)
                .build();
        //3.通过okHttpClient.Call并传入Request
        Call call = okHttpClient.newCall(request);
        //4.异步调用并设置回调函数
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadWithResume(url, emitter);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null || !response.isSuccessful()) {
                    downloadWithResume(url, emitter);
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                //储存下载的文件
                File savedFile = null;

                try {

                    is = response.body().byteStream();

                    savedFile = createApkFile();

                    fos = new FileOutputStream(savedFile);
                    long contentLength = response.body().contentLength();
                    // Stored so the resume path measures progress against the whole file.
                    totalBytes = contentLength;
                    long total = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        total += len;
                        //计算已下载的百分比
                        int progress = (int) ((total * 1.0f / contentLength) * 100);
                        emitter.onNext(progress);
                        downloadedBytes = total;

                    }

                    fos.flush();

                    //安装APK
                    installApk(context, savedFile);

                } catch (Exception e) {
                    e.printStackTrace();
                    downloadWithResume(url, emitter);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Must run after setContentView, as it does in onCreate, because each lookup searches the
     * inflated layout.
     */
    private void initViews() {
        permissionLayout = findViewById(R.id.permission_layout);
        progressLayout = findViewById(R.id.progress_layout);
        titleView = findViewById(R.id.dialog_title);
        cancelButton = findViewById(R.id.cancel);
        downloadButton = findViewById(R.id.download);
        progressText = findViewById(R.id.progress_text);
        progressBar = findViewById(R.id.progress_bar);

        titleView.setText(title);
        cancelButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        cancelButton.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
    }

    public void installApk(Context context, File apk) {
        Uri apkUri;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //判读版本是否在7.0以上 7.0意味着系统权限更加严格6.0意味着动态权限
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                apkUri = FileProvider.getUriForFile(context, "com.peltavio.rsigncloudapp", apk);
                String s = "apkUri=" + apkUri;
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                apkUri = Uri.fromFile(apk);
            }
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            String s = e.getMessage();
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "文件解析失败", Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.download:
                // Permission is checked only from API 21 up; below that the download starts at
                // once.
                if (Build.VERSION.SDK_INT >= 21
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //申请WRITE_EXTERNAL_STORAGE权限
                    FragmentActivity activity = (FragmentActivity)context;
                    requestStoragePermission(activity);
                } else {
                    // 更新UI
                    permissionLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    startDownload(downloadUrl);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_download);
        // Taps outside the dialog leave it open.
        setCanceledOnTouchOutside(false);
        initViews();
    }
}
