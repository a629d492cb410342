/*
 * Dagger factory step for PageTitleProvider: MiscModule returns the given PageTitleCache itself,
 * so both bindings resolve to one object.
 */
package modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import website.PageTitleCache;
import website.PageTitleProvider;

public abstract class PageTitleExtractorProvider implements Factory {
  public static PageTitleProvider providePageTitleExtractor(MiscModule module, PageTitleCache cache) {
    return Preconditions.checkNotNullFromProvides(module.providePageTitleExtractor(cache));
  }
}
