/*
 * Adapts a java.io.File into a Glide model loader. A FileLoaderFactory builds a FileLoader bound
 * to one FileOpener. buildLoadData keys the request by the File and hands it to a FileFetcher. The
 * fetcher opens the data on loadData, passes it to the callback and closes it in cleanup. Two
 * ready-made factories supply openers for an InputStream and for a ParcelFileDescriptor.
 */
package unnamed;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.signature.ObjectKey;

public class FileLoader<Data> implements ModelLoader<File, Data> {
    public final FileOpener<Data> fileOpener;

    public FileLoader(FileOpener<Data> fileOpener) {
        this.fileOpener = fileOpener;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(@NonNull File file, int i, int i2, @NonNull Options options) {
        // The requested width, height and options are ignored. The cache key is the File itself,
        // so two File objects with equal paths share cached results, and a change to the file's
        // contents does not change the key.
        return new ModelLoader.LoadData<>(new ObjectKey(file), new FileFetcher<>(file, this.fileOpener));
    }

    @Override
    public boolean handles(@NonNull File file) {
        // Accepts every File without checking that it exists. A missing file surfaces later as a
        // load failure in FileFetcher.
        return true;
    }

    /**
     * The strategy that decides the data type. open and close must be paired, since FileFetcher
     * calls close on whatever open returned.
     */
    public interface FileOpener<Data> {
        Class<Data> getDataClass();

        Data open(File file) throws FileNotFoundException;

        void close(Data data) throws IOException;
    }

    public static class FileStreamFactory extends FileLoaderFactory<InputStream> {
        public FileStreamFactory() {
            super(new FileOpener<InputStream>() {
                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @Override
                public InputStream open(File file) throws FileNotFoundException {
                    return new FileInputStream(file);
                }

                @Override
                public void close(InputStream inputStream) throws IOException {
                    inputStream.close();
                }
            });
        }
    }

    public static class FileDescriptorFactory extends FileLoaderFactory<ParcelFileDescriptor> {
        public FileDescriptorFactory() {
            super(new FileOpener<ParcelFileDescriptor>() {
                @Override
                public Class<ParcelFileDescriptor> getDataClass() {
                    return ParcelFileDescriptor.class;
                }

                @Override
                public ParcelFileDescriptor open(File file) throws FileNotFoundException {
                    return ParcelFileDescriptor.open(file, 268435456);
                }

                @Override
                public void close(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
                    parcelFileDescriptor.close();
                }
            });
        }
    }

    /**
     * Each build returns a new FileLoader that shares this factory's single opener. teardown has
     * nothing to release.
     */
    public static class FileLoaderFactory<Data> implements ModelLoaderFactory<File, Data> {
        public final FileOpener<Data> fileOpener;

        public FileLoaderFactory(FileOpener<Data> fileOpener) {
            this.fileOpener = fileOpener;
        }

        @Override
        @NonNull
        public final ModelLoader<File, Data> build(@NonNull ModelLoaderRegistry modelLoaderRegistry) {
            return new FileLoader<>(this.fileOpener);
        }

        @Override
        public final void teardown() {
        }
    }

    public static final class FileFetcher<Data> implements DataFetcher<Data> {
        /**
         * Holds whatever open returned, so that cleanup can close it. It stays null when opening
         * failed, and cleanup then does nothing.
         */
        public Data data;
        public final File file;
        public final FileOpener<Data> opener;

        public FileFetcher(File file, FileOpener<Data> opener) {
            this.file = file;
            this.opener = opener;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Data> callback) {
            try {
                data = opener.open(file);
                callback.onDataReady(data);
            } catch (FileNotFoundException e) {
                if (Log.isLoggable("FileLoader", Log.DEBUG)) {
                    Log.d("FileLoader", "Failed to open file", e);
                }
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            Data data = this.data;
            if (data != null) {
                try {
                    // A failure while closing is ignored, because the data has already been
                    // delivered and nothing more can be reported.
                    opener.close(data);
                } catch (IOException unused) {
                }
            }
        }

        @Override
        public void cancel() {

        }

        @Override
        @NonNull
        public Class<Data> getDataClass() {
            return opener.getDataClass();
        }

        @Override
        @NonNull
        public DataSource getDataSource() {
            // Marks the data as coming from the local device, which Glide takes into account when
            // deciding what to cache.
            return DataSource.LOCAL;
        }
    }
}
