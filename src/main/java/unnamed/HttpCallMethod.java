/*
 * Turns a service method into a ServiceMethod by handing each call's arguments to its
 * HttpRequestFactory and returning what that produces.
 */
package unnamed;

import java.lang.reflect.Method;

import retrofit2.Retrofit;

/**
 * A service method whose invocation returns the call that its request factory makes.
 */
public final class HttpCallMethod<T> extends ServiceMethod<T> {
    public final HttpRequestFactory requestFactory;

    public HttpCallMethod(HttpRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    public static <T> HttpCallMethod<T> create(Retrofit retrofit, Method method, HttpRequestFactory requestFactory) {
        return new HttpCallMethod<>(requestFactory);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T invoke(Object[] args) {
        // The unchecked cast means a mismatched T shows up as ClassCastException in the caller.
        return (T) requestFactory.create(args);
    }
}
