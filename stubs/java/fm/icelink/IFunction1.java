// Stand-in for the unserved IceLink SDK: a function of one value, as the promises use it.
package fm.icelink;

public interface IFunction1<T, R> {

    R invoke(T value);
}
