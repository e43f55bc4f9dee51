// Stand-in for okhttputils (com.zhy, early callback API): a callback that writes the reply body to
// destFileDir/destFileName, reporting progress, and gets the written file.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        final long total = body.contentLength();
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long sum = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                sum += n;
                // One report per whole percent (or per chunk when the size is unknown).
                int percent = total > 0 ? (int) (sum * 100 / total) : -1;
                // okhttputils reports progress after every chunk read, while this stub posts at
                // most once per whole percent when the length is known.
                if (total <= 0 || percent != lastPercent) {
                    lastPercent = percent;
                    postProgress(total > 0 ? sum * 1.0f / total : 0f, sum, total);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private void postProgress(final float progress, final long current, final long total) {
        OkHttpUtils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, current, total);
            }
        });
    }
}
