/*
 * The tag is a fixed prefix followed directly by the class's simple name.
 */
package unnamed;

/**
 * 通过这里可以实现所有Log都加上一个标签
 */
public final class LogTag {

    public static String getLogTag(Class<?> clazz) {
        return "exampleco_autoclient" + clazz.getSimpleName();
    }
}
