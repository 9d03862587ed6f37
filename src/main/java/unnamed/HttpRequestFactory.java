package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import retrofit2.Retrofit;

/**
 * Makes the request of one service method through the client's implementation of the method's
 * interface, which checks the method's annotations when it is created.
 */
public final class HttpRequestFactory {
    public final Object service;
    public final Method method;

    public HttpRequestFactory(Object service, Method method) {
        this.service = service;
        this.method = method;
    }

    public static HttpRequestFactory parse(Retrofit retrofit, Method method) {
        return new HttpRequestFactory(retrofit.create(method.getDeclaringClass()), method);
    }

    public Object create(Object[] args) {
        try {
            return method.invoke(service, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        }
    }
}
