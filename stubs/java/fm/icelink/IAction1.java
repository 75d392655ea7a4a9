// Stand-in for the unserved IceLink SDK: a callback taking one value, as the promises use it.
package fm.icelink;

public interface IAction1<T> {

    void invoke(T value);
}
