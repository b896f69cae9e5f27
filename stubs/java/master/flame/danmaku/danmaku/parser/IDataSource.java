// Stand-in for DanmakuFlameMaster's IDataSource: the data a parser turns into danmaku.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();
}
