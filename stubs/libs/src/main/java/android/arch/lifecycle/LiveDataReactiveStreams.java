// Stand-in for android.arch.lifecycle:reactivestreams' LiveDataReactiveStreams.fromPublisher: a
// LiveData subscribed to the publisher while it has active observers, posting each item. An error
// is thrown on the main thread, as the LiveData cannot hold it.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class LiveDataReactiveStreams {
    private LiveDataReactiveStreams() {
    }

    public static <T> LiveData<T> fromPublisher(final Publisher<T> publisher) {
        return new LiveData<T>() {
            private Sub current;

            @Override
            protected void onActive() {
                current = new Sub();
                publisher.subscribe(current);
            }

            @Override
            protected void onInactive() {
                current.cancel();
            }

            final class Sub implements Subscriber<T> {
                private Subscription subscription;
                private boolean cancelled;

                @Override
                public synchronized void onSubscribe(Subscription s) {
                    subscription = s;
                    if (cancelled) s.cancel();
                    else s.request(Long.MAX_VALUE);
                }

                @Override
                public void onNext(T item) {
                    postValue(item);
                }

                @Override
                public void onError(final Throwable t) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        throw new RuntimeException("Publisher of a LiveData failed; handle errors upstream", t);
                    });
                }

                @Override
                public void onComplete() {
                }

                synchronized void cancel() {
                    cancelled = true;
                    if (subscription != null) subscription.cancel();
                }
            }
        };
    }
}
