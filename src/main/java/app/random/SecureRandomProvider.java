/*
 * Supplies Kotlin's Random with the calling thread's ThreadLocalRandom, fetched on each getImpl
 * call because that generator must not be shared across threads.
 */
package app.random;

import java.util.concurrent.ThreadLocalRandom;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

public final class SecureRandomProvider extends AbstractPlatformRandom
{
    @Override
    public Random getImpl()
    {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
