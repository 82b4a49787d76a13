/*
 * Static helpers the template code uses for coercion and reflection. They build and throw runtime
 * exceptions, read loose date text and test emptiness. They also turn values into numbers or a
 * requested type, find fields and methods up the class hierarchy, and copy an object's fields into
 * a map. The helpers keep no state. cast hands Date targets to toDate, which drops empty pieces
 * with trimCollection, and both trimCollection and toNumber decide emptiness through isEmpty.
 */
package ins.framework.office.util;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Lang {

    /**
     * Always throws: null gives no message, a Throwable becomes the cause, and anything else
     * supplies its toString as the message.
     */
    public static void throwException(Object msg) {
        if (msg == null) {
            throw new RuntimeException();
        } else if (msg instanceof Throwable) {
            throw new RuntimeException((Throwable) msg);
        }
        throw new RuntimeException(msg.toString());
    }

    public static Date toDate(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof Date) {
            return (Date) o;
        }
        String s = o.toString().trim();
        // Any run of non-digits separates fields. The empty pieces that a leading separator or
        // repeated separators produce are removed before fields are read in year, month, day,
        // hour, minute, second order.
        String[] parts = s.split("\\D");
        List<String> partList = new ArrayList<String>();
        partList.addAll(Arrays.asList(parts));
        trimCollection(partList);
        parts = partList.toArray(new String[0]);

        // Fields the text does not supply, and the milliseconds, keep the current moment's values
        // in the default time zone.
        Calendar calendar = Calendar.getInstance();
        if (parts.length > 0) {
            int i = Integer.parseInt(parts[0]);
            if (i < 100) {
                // A first field below 100 has 2000 added, so 5 becomes 2005 while 100 stays 100.
                i += 2000;
            }
            calendar.set(Calendar.YEAR, i);
        }
        if (parts.length > 1) {
            int i = Integer.parseInt(parts[1]);
            // Calendar months are zero-based, so text month 1 is stored as 0; the calendar is
            // lenient, so an out-of-range month rolls into the next year.
            calendar.set(Calendar.MONTH, i - 1);
        }
        if (parts.length > 2) {
            int i = Integer.parseInt(parts[2]);
            calendar.set(Calendar.DATE, i);
        }
        if (parts.length > 3) {
            int i = Integer.parseInt(parts[3]);
            calendar.set(Calendar.HOUR_OF_DAY, i);
        }
        if (parts.length > 4) {
            int i = Integer.parseInt(parts[4]);
            calendar.set(Calendar.MINUTE, i);
        }
        if (parts.length > 5) {
            int i = Integer.parseInt(parts[5]);
            calendar.set(Calendar.SECOND, i);
        }
        return calendar.getTime();
    }

    /**
     * Removes through the iterator, so the collection must support removal; an unmodifiable one
     * throws UnsupportedOperationException on the first empty element.
     */
    public static void trimCollection(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (isEmpty(o)) {
                it.remove();
            }
        }
    }

    /**
     * Whitespace-only strings and a bare Object instance count as empty; numbers, including zero,
     * and booleans never do.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }

        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        } else if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        } else if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        } else if (obj instanceof String) {
            return obj.toString().trim().equals("");
        } else if (obj.getClass().equals(Object.class)) {
            return true;
        }// 虽然思想是万物源于一，但实际上，他们还是有区别

        return false;
    }

    /**
     * An empty value gives zero. The fallback keeps only digits, dots, minus signs and the letters
     * eEdDlLfFxX, so "$1,234.50" becomes 1234.50 and "-1,000" becomes -1000.
     */
    public static BigDecimal toNumber(Object value) {
        if (isEmpty(value)) {
            return new BigDecimal(0);
        }

        try {
            return new BigDecimal(value.toString());
        } catch (Exception ex) {
            String s = value.toString();
            // Text still unparsable after stripping throws NumberFormatException, e.g. "1-2" keeps
            // its minus and fails.
            s = s.replaceAll("[^\\d\\.eEdDlLfFxX-]", "");
            return new BigDecimal(s);
        }
    }

    /**
     * 向上遍历类及其父类中的字段
     */
    public static Field getField(Class clazz, String name) {
        // getDeclaredField also finds private fields, and the first class up the chain that
        // declares the name wins.
        while (!clazz.equals(Object.class)) {
            try {
                return clazz.getDeclaredField(name);
            } catch (Exception ex) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new RuntimeException("在类：" + clazz + "及其超类中没有找到名为：" + name + "的字段");

    }

    /**
     * 向上遍历类及其父类中的方法（参数个数相同）
     */
    public static Method getMethod(Class clazz, String name, int paramsSize) {
        // Only name and parameter count are compared, so among overloads with equal counts the one
        // returned follows getDeclaredMethods order, which is unspecified. Methods declared on
        // Object are never searched.
        while (!clazz.equals(Object.class)) {
            try {
                Method[] methods = clazz.getDeclaredMethods();
                for (Method method : methods) {
                    if (method.getName().equals(name) && method.getParameterTypes().length == paramsSize) {
                        return method;
                    }
                }

                clazz = clazz.getSuperclass();
            } catch (Exception ex) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new RuntimeException("在类：" + clazz + "及其超类中没有找到名为：" + name + "且参数数量为" + paramsSize + "的方法");

    }

    /**
     * A Number target uses its String constructor after stripping leading zeros and a trailing
     * ".0…": 232323.0 becomes "232323" and then Integer 232323, and "007" becomes 7. Unmatched
     * types are returned as they are, so the caller's cast may fail. A primitive type is treated as
     * its wrapper, so a method's int parameter receives an Integer.
     */
    public static <T> T cast(Object obj, Class<T> type) {
        if (obj == null) {
            return null;
        }
        type = (Class<T>) MethodType.methodType(type).wrap().returnType();
        // An object already of the target type is returned as the same instance.
        if (type.isAssignableFrom(obj.getClass())) {
            return (T) obj;
        } else if (Number.class.isAssignableFrom(type)) {
            try {
                // Number types without a public String constructor, such as Number itself, fail
                // here. The text must also suit the constructor, so "12.5" cast to Integer throws,
                // wrapped in RuntimeException.
                Constructor<String> constructor = (Constructor<String>) type.getConstructor(String.class);
                // 去掉前导零和小数点后的全零部分
                obj = constructor.newInstance(obj.toString().trim().replaceAll("(^0+(?=\\d))|(\\.0+$)", ""));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else if (String.class.equals(type)) {
            obj = obj.toString();
        } else if (Date.class.equals(type)) {
            obj = toDate(obj);
        } else if (type.isArray() && !obj.getClass().isArray()) {
            // The wrapper is always an Object[] whatever component type was asked for.
            obj = new Object[] { obj };
        }

        return (T) obj;
    }

    /**
     * A Map is shallow-copied. For other objects, static fields are skipped, subclass fields come
     * first and a shadowed superclass field is skipped by name. A failure in one class is printed
     * and the walk moves on.
     */
    public static Map toMap(Object obj) {
        Map map = new LinkedHashMap();
        if (obj == null) {
            return map;
        }
        if (obj instanceof Map) {
            map.putAll((Map) obj);
            return map;
        }

        Class clazz = obj.getClass();
        while (!clazz.equals(Object.class)) {
            try {
                Field[] fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    if (!Modifier.isStatic(field.getModifiers()) && !map.containsKey(field.getName())) {
                        field.setAccessible(true);
                        Object value = field.get(obj);
                        map.put(field.getName(), value);
                    }
                }
            } catch (Exception ex) {
                // One try covers a whole class, so a failure keeps the fields already copied and
                // drops that class's remaining ones.
                ex.printStackTrace();
            } finally {
                // Advancing in finally makes the walk reach Object even after a failure.
                clazz = clazz.getSuperclass();
            }
        }
        return map;
    }

    /**
     * Runs the Double-to-Integer path of cast and prints 232323.
     */
    public static void main(String[] args) {
        double value = 232323.0;

        int intValue = cast(value, Integer.class);
        System.out.println(intValue);
    }
}
