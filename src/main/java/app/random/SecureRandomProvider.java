package app.random;

import j$.util.concurrent.ThreadLocalRandom;

import java.util.Random;

import checks.Preconditions;
import randomness.PlatformRandom;

public final class SecureRandomProvider extends PlatformRandom
{
    @Override
    public Random getRandom()
    {
        // Fetched on every call because a ThreadLocalRandom belongs to the calling thread.
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Preconditions.requireValue(current, "current()");
        return current;
    }
}
