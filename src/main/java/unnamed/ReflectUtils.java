/*
 * Wraps reflection lookups and calls so that failure gives null. Checks generic types, so service
 * method signatures holding type variables or wildcards can be rejected, and reports such problems
 * through methodError.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Reflection checks for service methods, and lookups and calls that give null instead of throwing.
 */
public final class ReflectUtils {

    public static Class<?> findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static Method findMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            // Only methods declared on cls itself are found, not inherited ones; setAccessible
            // lets private ones be called.
            Method method = cls.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException | SecurityException e) {
            return null;
        }
    }

    public static Object invoke(Method method, Object receiver, Object... args) {
        try {
            // Null also comes back for a void method, a method returning null, or a method that
            // throws, since InvocationTargetException is a ReflectiveOperationException.
            return method.invoke(receiver, args);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * True when the type, or any type inside it, is a type variable or a wildcard.
     */
    public static boolean hasUnresolvableType(Type type) {
        if (type instanceof Class<?>) {
            return false;
        }
        // List<String> gives false, while List<? extends Number> or Map<String, T> gives true
        // through the recursion into the type arguments.
        if (type instanceof ParameterizedType) {
            for (Type typeArgument : ((ParameterizedType) type).getActualTypeArguments()) {
                if (hasUnresolvableType(typeArgument)) {
                    return true;
                }
            }
            return false;
        }
        if (type instanceof GenericArrayType) {
            return hasUnresolvableType(((GenericArrayType) type).getGenericComponentType());
        }
        if (type instanceof TypeVariable || type instanceof WildcardType) {
            return true;
        }
        // Any other Type implementation, or null, is rejected rather than guessed at.
        String className = type == null ? "null" : type.getClass().getName();
        throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <"
                + type + "> is of type " + className);
    }

    public static RuntimeException methodError(Method method, String message, Object... args) {
        // The formatted message gets the declaring class's simple name and the method name
        // appended, for example a last line "for method Api.get".
        return new IllegalArgumentException(String.format(message, args)
                + "\n    for method " + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }
}
