// Renamed copy of DKPlayer's AbstractPlayer: the real one (served as xyz.doikki) under the name the render views take.
package video.player;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public abstract class ReaderPlayer extends AbstractPlayer {
}
