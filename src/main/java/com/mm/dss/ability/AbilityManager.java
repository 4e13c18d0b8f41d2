/*
 * Holds four on/off module permissions, POS, live, playback and bitmap, in one lazily created
 * shared instance; each starts false until its setter runs, and callers read them either through
 * the per-flag getters or by MenuName through getAbility.
 */
package com.mm.dss.ability;

public class AbilityManager {
    private boolean posAbility = false;
    private static AbilityManager INSTANCE;
    private boolean liveAbility = false;
    private boolean playbackAbility = false;
    private boolean bitmapAbility = false;

    private AbilityManager(){
    }


    /**
     * Created on the first call; the second null check inside the class lock keeps two threads
     * that both saw null from each building an instance.
     */
    public static AbilityManager getInstance(){
        if(INSTANCE == null){
            synchronized (AbilityManager.class) {
                if(INSTANCE == null){
                    INSTANCE = new AbilityManager();
                }
            }
        }
        return INSTANCE;
    }


    public void setPosAbility(boolean ability){
        posAbility = ability;
    }

    public boolean isLiveAbility() {
        return liveAbility;
    }

    public void setLiveAbility(boolean liveAbility) {
        this.liveAbility = liveAbility;
    }

    public boolean isPlaybackAbility() {
        return playbackAbility;
    }

    public void setPlaybackAbility(boolean playbackAbility) {
        this.playbackAbility = playbackAbility;
    }

    public boolean isBitmapAbility() {
        return bitmapAbility;
    }

    public void setBitmapAbility(boolean bitmapAbility) {
        this.bitmapAbility = bitmapAbility;
    }

    public boolean isPosAbility() {
        return posAbility;
    }

     /**
      * Maps each MenuName constant to its flag; a null name throws NullPointerException from the
      * switch, and the trailing false is reached by no current constant.
      */
     public boolean getAbility(MenuName name){
         switch (name){
             case PosModule:
                 return posAbility;
             case liveModule:
                 return  liveAbility;
             case playbackModule:
                 return playbackAbility;
             case bitmapModule:
                 return bitmapAbility;
         }
         return false;
     }


     public enum  MenuName{
        PosModule,
         liveModule,
         playbackModule,
         bitmapModule

     }


}
