package modules;

import website.PageTitleCache;
import website.PageTitleProvider;

public class MiscModule {
  /** The page titles come from the one cache of the app graph. */
  public PageTitleProvider providePageTitleExtractor(PageTitleCache cache) {
    return cache;
  }
}
