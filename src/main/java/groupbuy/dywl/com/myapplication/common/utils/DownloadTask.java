/*
 * Downloads one block of a remote file into a shared local file. It first makes a GET request to
 * learn the content length, then creates the file at full size and computes its block from
 * threadIndex and threadCount. Next it reads a saved position from a GreenDao table and requests
 * the rest of the block with an HTTP Range header. Each buffer is written at the seeked position,
 * and the new position is stored in the database. The owning manager reads getProgress and calls
 * pause from other threads while download runs on the pool.
 */
package groupbuy.dywl.com.myapplication.common.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.model.dbdao.gen.DaoSession;
import groupbuy.dywl.com.myapplication.model.dbdao.gen.DownloadEntityDao;
import groupbuy.dywl.com.myapplication.model.entiy.DownloadEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DownloadTask extends AsyncTask<String,Void,Void> {

    private Context context;
    private int threadIndex=0,threadCount=0;
    /**
     * downloadedSize counts only this block's bytes; blockOffset is where the block starts in the
     * file and is computed from totalSize on every run.
     */
    private Long startPos=0L,downloadedSize = 0l,totalSize=0l,blockOffset=0L;
    /**
     * Every task of one download writes to this same path, each inside its own region of the file.
     */
    private String filePath="";
    /**
     * completed marks a block that was already whole before any bytes were requested; paused is
     * checked only after each buffer is written.
     */
    private boolean completed=false,paused=false;

    public DownloadTask(Context context,int threadIndex,int threadCount,String filePath){
        this.context=context;
        this.threadIndex=threadIndex;
        this.threadCount=threadCount;
        this.filePath=filePath;
    }

    @Override
    public Void doInBackground(String... params) {
        return download(params);
    }
    /**
     * Returns null on every path; an IOException is logged rather than thrown, so a failing task
     * simply finishes with its progress where it stopped.
     */
    public Void download(String... params) {
        HttpURLConnection conn = null;
        RandomAccessFile accessFile = null;
        try {
            URL url = new URL(params[0]);
            // This first request only supplies Content-Length; its body is never read.
            HttpURLConnection sizeConn = (HttpURLConnection) url.openConnection();
            sizeConn.setConnectTimeout(2 * 1000);
            sizeConn.setRequestMethod("GET");
            int code = sizeConn.getResponseCode();
            // A response other than 200 leaves totalSize at 0, so getProgress stays 0 and the task
            // finishes without writing anything.
            if (code == 200) {
                totalSize = (long) sizeConn.getContentLength();//根据响应获取文件大小
                // An unknown (-1) or zero length ends the task before any file is touched.
                if (totalSize <= 0)
                {
                    return null;
                }
                fileDirCheck(filePath);
                //把文件大小和名称绑定起来
                File file = new File(filePath);
                // A missing file clears every stored row for this URL, so the blocks start from
                // their offsets instead of from old saved positions.
                if (!file.exists()) {
                    clearStoredTasks(params[0]);
                    file.createNewFile();
                }
                // The float division keeps the result from rounding down to 0: with totalSize
                // 1000, threadCount 5 and threadIndex 2, 2/5*1000 gives an offset of 400.
                blockOffset=(long)((float)threadIndex/threadCount*totalSize);
                accessFile = new RandomAccessFile(file, "rwd");//生成一个与服务器端大小相同文件
                // Sizing the file to the full length up front lets every task seek straight into
                // its own region, whatever order the tasks run in.
                accessFile.setLength(totalSize);

                // Sets startPos and downloadedSize from the stored row, or to the block start when
                // there is no row.
                restoreProgress(params[0],totalSize);
                accessFile.seek(startPos);
                // Multiplying before dividing keeps the integer result exact: index 2 of 5 with
                // 1000 bytes gives 1000*3/5 = 600.
                Long endPos = totalSize * (threadIndex + 1) / threadCount;
                Logger.logDebugDefault("线程："+threadIndex+" 开始值 ："+startPos+",,,,,, 结束值："+endPos);
                // A saved position at or past the block end means there is nothing left to fetch.
                if(startPos >= endPos)//已经下载全了
                {
                    completed=true;
                    return null;
                }
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(3 * 1000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Range", "bytes=" + startPos + "-"+ endPos);
                InputStream inputStream = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int length ;
                // Reads 1024-byte chunks and writes each at the file pointer, which advances from
                // startPos.
                while ((length = inputStream.read(buffer)) >= 0) {
                    accessFile.write(buffer, 0, length);
                    downloadedSize += length;
                    // Stores progress after every chunk; the completed flag is true once the block
                    // offset plus the bytes counted reaches endPos.
                    saveTask(params[0],filePath,blockOffset+downloadedSize>=endPos);//回传download的数据
                    Logger.logInfoDefault("线程："+threadIndex+" 暂停："+paused+" 下载:"+downloadedSize);
                    // The block ends once startPos plus this run's bytes reaches endPos, or once
                    // pause or cancellation has set the flag; the finally block then closes the
                    // file.
                    if(startPos+downloadedSize>=endPos || paused==true)
                        return null;
                }
                // Reached only when the stream ends before the block end is hit.
                sizeConn.disconnect();
                inputStream.close();
            }
        } catch (IOException e) {
            Logger.logErrorDefault(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    //恢复下载位置
    private void restoreProgress(String url,Long totalSize){
        // Example: offset 400 and a stored position of 450 give startPos 450 and downloadedSize
        // 50. For a row marked completed, downloadedSize becomes totalSize/threadCount instead.
        // Math.max keeps startPos from falling below the block offset.
        DaoSession session = GreenDaoHelper.getInstance().getDaoSession();
        List<DownloadEntity> list = session.getDownloadEntityDao().queryBuilder().where(
                DownloadEntityDao.Properties.Id.eq((long)(url+threadIndex+threadCount).hashCode())).list();
        if(SystemUtils.isCollectionEmpty(list) || list.size()<=0){
            startPos= blockOffset;
        }else{
            startPos =list.get(0).getDownloadSize();
            if(list.get(0).getIsCompleted())
                downloadedSize=(long)((float)totalSize/threadCount);
            else
                downloadedSize=startPos-blockOffset;
        }
        startPos=Math.max(startPos,blockOffset);

    }

    //保存下载信息
    private void saveTask(String url,String saveFileName,boolean isCompleted){
        // Each row holds the absolute file position, blockOffset + downloadedSize. An existing row
        // matching id, URL and thread index is updated; otherwise the row is inserted or replaced.
        DaoSession session = GreenDaoHelper.getInstance().getDaoSession();
        DownloadEntity entity = new DownloadEntity((long)(url+(threadIndex+threadCount)).hashCode(),url,saveFileName,blockOffset+downloadedSize,threadIndex,isCompleted);
        List<DownloadEntity> list = session.getDownloadEntityDao().queryBuilder().where(
                DownloadEntityDao.Properties.Id.eq((long)(url+(threadIndex+threadCount)).hashCode()),
                DownloadEntityDao.Properties.DownloadUrl.eq(url),
                DownloadEntityDao.Properties.CurThread.eq(threadIndex)).list();
        if(!SystemUtils.isCollectionEmpty(list))
            session.getDownloadEntityDao().update(entity);
        else {
            session.getDownloadEntityDao().insertOrReplace(entity);
        }
    }

    //删除缓存
    private void clearStoredTasks(String url){
        // The offset is computed here too because this runs before the caller's own computation.
        // All rows for the URL are deleted, not only this thread's row.
        DaoSession session = GreenDaoHelper.getInstance().getDaoSession();
        blockOffset=(long)((float)threadIndex/threadCount*totalSize);

        List<DownloadEntity> list = session.getDownloadEntityDao().queryBuilder().where(DownloadEntityDao.Properties.DownloadUrl.eq(url)).list();
        if(!SystemUtils.isCollectionEmpty(list))
            session.getDownloadEntityDao().deleteInTx(list);
        startPos = blockOffset;
    }

    /**
     * Creates the missing parent directories only when the file itself does not exist yet.
     */
    private void  fileDirCheck(String filePath){
        File dir = new File(filePath);
        if (!dir.exists())
            dir.getParentFile().mkdirs();
    }

    public long getDownloadedSize(){
        return downloadedSize;
    }

    /**
     * A fraction of the whole file, not of this block: 200 bytes of 1000 gives 0.2. It is 0 until
     * the first response has set totalSize.
     */
    public float getProgress(){
        return totalSize==0 ? 0 :(float) downloadedSize/(float)totalSize;
    }

    public void resetDownloadedSize(){
        downloadedSize=0L;
    }

    /**
     * The flag is read only after a chunk is written, so a read that is blocked in progress
     * finishes first.
     */
    public void pause()
    {
        this.paused=true;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        this.paused=true;
    }
}
