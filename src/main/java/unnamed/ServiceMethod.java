/*
 * Turns a Retrofit service interface method into an invocable object. parse builds the request
 * factory, rejects unusable return types, and hands the rest to HttpCallMethod.create. Subclasses
 * implement invoke over a call's arguments.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.Retrofit;

public abstract class ServiceMethod<T> {
  public static <T> ServiceMethod<T> parse(Retrofit retrofit, Method method) {
    HttpRequestFactory requestFactory = HttpRequestFactory.parse(retrofit, method);

    // The generic return type is checked, so a type variable or a wildcard anywhere in it, as in
    // List<?>, is refused with a method error.
    Type lastType = method.getGenericReturnType();
    if (ReflectUtils.hasUnresolvableType(lastType)) {
      throw ReflectUtils.methodError(method,
          "Method return type must not include a type variable or wildcard: %s", lastType);
    }
    if (lastType == void.class) {
      throw ReflectUtils.methodError(method, "Service methods cannot return void.");
    }
    return HttpCallMethod.create(retrofit, method, requestFactory);

  }

  @Nullable public abstract T invoke(Object[] args);
}
