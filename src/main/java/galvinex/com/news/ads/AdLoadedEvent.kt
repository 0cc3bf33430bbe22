package galvinex.com.news.ads

/**
 *   notify that ad loaded
 */
class AdLoadedEvent {}
