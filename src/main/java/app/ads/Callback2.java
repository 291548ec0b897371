/*
 * Two-method result callback; NO_OP is the only NoOpCallback, since its constructor is private,
 * and it ignores both success and failure.
 */
package app.ads;

public interface Callback2<T> {

    public static final Callback2 NO_OP = new NoOpCallback();

    void onSuccess(T result);
    void onFailure(Exception exception);

    class NoOpCallback implements Callback2<Object> {

        private NoOpCallback() {}

        @Override
        public void onSuccess(Object result) {}

        @Override
        public void onFailure(Exception exception) {}
    }


}
