/*
 * Creates implementation objects named in a properties file. A static block loads bean.properties
 * from the class path once for all instances. getImpl uses the requested type's simple name as the
 * key, loads the class named by its value, and calls that class's public constructor that takes a
 * Context, passing this factory's context.
 */
package brameza.common.utils;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Properties;

public class BeanFactory {
    private static Properties properties = new Properties();

    static {
        try {
            properties.load(BeanFactory.class.getClassLoader().getResourceAsStream("bean.properties"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Context context;

    public BeanFactory(Context context) {
        this.context = context;
    }

    /**
     * 工厂类通过修改属性文件的内容而动态的增删类，而不需要再修改工程的内容，不需要再重新编译工程
     *
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> T getImpl(Class<T> clazz) {
        T o = null;
        String clazzName = properties.getProperty(clazz.getSimpleName());
        try {
            Class<?> clazz2 = Class.forName(clazzName);
            Constructor<?> constructor = clazz2.getConstructor(Context.class);
            o = (T) constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }
}
