package app.crypto

/**
 * An empty string returns false, because the pattern needs at least one digit.
 */
fun String.areDigitsOnly() = matches("[0-9]+".toRegex())

// Runs f when the string is null or empty, t otherwise
fun <T> String?.notNull(f: () -> T, t: () -> T) = if (this.isNullOrEmpty())
    f()
else
    t()
