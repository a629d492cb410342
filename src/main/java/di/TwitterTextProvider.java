/*
 * Dagger factory step for the twitter-text Extractor; it needs only the module, no Application,
 * and rejects a null result.
 */
package di;

import com.twitter.twittertext.Extractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.yslibrary.omnitweety.AppModule;

public abstract class TwitterTextProvider implements Factory {
  public static Extractor provideTwitterText(AppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideTwitterText());
  }
}
