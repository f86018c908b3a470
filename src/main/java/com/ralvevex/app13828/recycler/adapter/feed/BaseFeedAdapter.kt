/*
 * Holds the feed list and maps each post to a view type and to a holder built by the subclass's
 * feed template. Playback state is playingPosition plus one lazily created player.
 * notifyItemWindowChanged picks the new video position, pauses the player and rebinds the old and
 * new rows. onBindViewHolder hands the player only to the row at playingPosition, so rebinding is
 * what moves it. Removing or replacing posts keeps playingPosition in step, and detaching from the
 * RecyclerView releases the player until a later bind creates a new one.
 */
package com.ralvevex.app13828.recycler.adapter.feed

import android.content.Context
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13828.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app13828.recycler.holder.feed.FeedViewHolder
import com.ralvevex.app13828.recycler.holder.feed.LikeAnimationFeedViewHolder
import com.ralvevex.app13828.util.extension.model.feed.TYPE_BOOKING
import com.ralvevex.app13828.util.extension.model.feed.TYPE_COUPON
import com.ralvevex.app13828.util.extension.model.feed.TYPE_EVENT
import com.ralvevex.app13828.util.extension.model.feed.TYPE_IMAGE
import com.ralvevex.app13828.util.extension.model.feed.TYPE_MULTIPLE
import com.ralvevex.app13828.util.extension.model.feed.TYPE_POST_UNAVAILABLE
import com.ralvevex.app13828.util.extension.model.feed.TYPE_PRODUCT_IMAGE
import com.ralvevex.app13828.util.extension.model.feed.TYPE_PRODUCT_VIDEO
import com.ralvevex.app13828.util.extension.model.feed.TYPE_VIDEO
import com.ralvevex.app13828.util.extension.model.feed.TYPE_YOUKU
import com.ralvevex.app13828.util.extension.model.feed.TYPE_YOUTUBE
import com.ralvevex.app13828.util.extension.model.feed.type

/**
 * A list of feed posts, each drawn by the view the feed template makes for its type. One video
 * player is shared: it is attached to the first video post that is fully on screen, and every
 * other video post shows its thumbnail.
 */
abstract class BaseFeedAdapter(protected val context: Context,
                               protected val menuController: MenuController) : RecyclerView.Adapter<FeedViewHolder>() {

    /**
     * Backing list in adapter order; its indexes are the positions that playingPosition and every
     * notify call refer to.
     */
    protected val feeds = mutableListOf<FeedModel>()

    /**
     * Loaded once and passed to every holder that takes a like animation, so all rows share this
     * Animation instance.
     */
    private val likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
    /**
     * Built once with the app's user agent and handed to each video holder on every bind.
     */
    private val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.applicationInfo.name))
    /**
     * Null until a video row is first bound at playingPosition, and null again after
     * onDetachedFromRecyclerView releases it.
     */
    private var exoPlayer: SimpleExoPlayer? = null
    /**
     * Adapter position of the video row that holds the player, or NO_POSITION when no row does.
     */
    private var playingPosition = RecyclerView.NO_POSITION

    abstract fun getFeedTemplate(): AbstractFeedTemplate

    /**
     * Appends a next page, or replaces the whole list.
     */
    fun updateFeeds(data: List<FeedModel>, isPagination: Boolean) {
        // Appended rows come after every existing row, so playingPosition stays valid. The insert
        // range covers only the new tail: 10 existing posts plus 5 new gives the range 10 to 14.
        if (isPagination) {
            val start = feeds.size
            feeds.addAll(data)
            notifyItemRangeInserted(start, data.size)
        } else {
            feeds.clear()
            feeds.addAll(data)
            // A full replace makes every old position meaningless, so the player is paused and the
            // playing row forgotten before the redraw; the next window change picks a video again.
            pauseVideo()
            playingPosition = RecyclerView.NO_POSITION
            notifyDataSetChanged()
        }
    }

    fun deleteFeed(feed: FeedModel) {
        // Matches by id rather than by equality and removes only the first match; an id that is
        // not in the list is ignored.
        val position = feeds.indexOfFirst { it.id == feed.id }
        if (position < 0) return
        feeds.removeAt(position)
        // Rows after the removed one shift down by one, so the playing row must shift with them:
        // removing 2 while 5 plays leaves playingPosition at 4.
        if (position == playingPosition) {
            pauseVideo()
            playingPosition = RecyclerView.NO_POSITION
        } else if (position < playingPosition) {
            playingPosition--
        }
        notifyItemRemoved(position)
    }

    /**
     * Moves the player to the first video post of the fully visible range (first to last position).
     */
    fun notifyItemWindowChanged(window: Pair<Int, Int>) {
        val (first, last) = window
        // An empty or reversed window means no video is visible. Otherwise the lowest position in
        // first..last that is inside the list and of TYPE_VIDEO wins: window (3, 6) with videos at
        // 4 and 6 picks 4.
        val videoPosition = if (first < 0 || last < first) {
            RecyclerView.NO_POSITION
        } else {
            (first..last).firstOrNull { it < feeds.size && getItemViewType(it) == TYPE_VIDEO } ?: RecyclerView.NO_POSITION
        }
        // When the position is unchanged there is nothing to move, and the playing row is not
        // rebound.
        if (videoPosition == playingPosition) return
        val previousPosition = playingPosition
        playingPosition = videoPosition
        // The player is only paused here. The rebinds below give it to the new row, and the old
        // row is bound with null.
        pauseVideo()
        // notifyItemChanged leads to onBindViewHolder for that row, which is where the player is
        // attached or withheld.
        if (previousPosition != RecyclerView.NO_POSITION) notifyItemChanged(previousPosition)
        if (videoPosition != RecyclerView.NO_POSITION) notifyItemChanged(videoPosition)
    }

    fun pauseVideo() {
        // Does nothing while no player exists.
        exoPlayer?.playWhenReady = false
    }

    override fun getItemCount(): Int = feeds.size

    /**
     * The type depends on whether a user is logged in, so the same post can map to different
     * holders. Only TYPE_VIDEO is what notifyItemWindowChanged searches for.
     */
    override fun getItemViewType(position: Int): Int = feeds[position].type(menuController.loggedUserId != null)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        // The template is requested from the subclass each time a holder is created.
        val template = getFeedTemplate()
        return when (viewType) {
            // Only TYPE_VIDEO gets a FeedVideoViewHolder. Product videos go to the product view
            // below and so are never given the player.
            TYPE_VIDEO -> FeedVideoViewHolder(template.createFeedVideoView(parent), likeAnimation, menuController)
            TYPE_IMAGE -> LikeAnimationFeedViewHolder(template.createFeedImageView(parent), likeAnimation, menuController)
            TYPE_MULTIPLE -> LikeAnimationFeedViewHolder(template.createFeedMultipleView(parent), likeAnimation, menuController)
            TYPE_PRODUCT_IMAGE, TYPE_PRODUCT_VIDEO ->
                LikeAnimationFeedViewHolder(template.createFeedProductView(parent), likeAnimation, menuController)
            TYPE_YOUTUBE, TYPE_YOUKU -> LikeAnimationFeedViewHolder(template.createFeedYoutubeView(parent), likeAnimation, menuController)
            TYPE_BOOKING -> LikeAnimationFeedViewHolder(template.createFeedBookingView(parent), likeAnimation, menuController)
            TYPE_EVENT -> LikeAnimationFeedViewHolder(template.createFeedEventView(parent), likeAnimation, menuController)
            TYPE_COUPON -> LikeAnimationFeedViewHolder(template.createFeedCouponView(parent), likeAnimation, menuController)
            // Unavailable posts get a plain FeedViewHolder without the like animation.
            TYPE_POST_UNAVAILABLE -> FeedViewHolder(template.createFeedUnavailableView(parent), menuController, false)
            else -> LikeAnimationFeedViewHolder(template.createFeedTextOnlyView(parent), likeAnimation, menuController)
        }
    }

    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        // The post is bound before the player, for every row type.
        holder.bind(feeds[position])
        if (holder is FeedVideoViewHolder) {
            // The player is created on first need, and only for the row at playingPosition; every
            // other video row is bound with null.
            val player = if (position == playingPosition) getOrCreatePlayer() else null
            // The callback passes the holder's current position as a one-row window, which moves
            // the player to that row. A position of NO_POSITION (-1) makes the window empty, which
            // stops playback and clears playingPosition.
            holder.bindExoPlayer(player, dataSourceFactory) {
                notifyItemWindowChanged(Pair(holder.adapterPosition, holder.adapterPosition))
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Frees the player and forgets its row. After a reattach, no row gets a player until
        // notifyItemWindowChanged chooses a position.
        exoPlayer?.release()
        exoPlayer = null
        playingPosition = RecyclerView.NO_POSITION
    }

    /**
     * Creates the single player lazily and starts it paused.
     */
    private fun getOrCreatePlayer(): SimpleExoPlayer =
            exoPlayer ?: ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector()).also {
                it.playWhenReady = false
                exoPlayer = it
            }
}
