// Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory: a loader for bilibili-style danmaku XML, whose data source hands the parser the XML stream.
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    /** Null for any other tag. */
    public static ILoader create(String tag) {
        if (!TAG_BILI.equalsIgnoreCase(tag)) {
            return null;
        }
        return new ILoader() {
            private IDataSource<InputStream> mDataSource;

            @Override
            public void load(InputStream stream) {
                mDataSource = () -> stream;
            }

            @Override
            public IDataSource<?> getDataSource() {
                return mDataSource;
            }
        };
    }
}
