package com.privalix.shapi.bean;

import java.util.List;

/**
 * A movie's details with its play sources. The movie fields refresh the MovieBean being played;
 * playerList holds the sources, each with its episodes. An empty playerList means nothing can
 * be played and the detail page is shown instead.
 */
public class PlayListBean {
    private String name;
    private String coverUrl;
    private String upState;
    private String doubanScore;
    private String videoType;   //类型名称, e.g. 综艺
    private String videoArea;
    private String videoYear;
    private String videoTag;
    private List<PlayerListDTO> playerList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUpState() {
        return upState;
    }

    public void setUpState(String upState) {
        this.upState = upState;
    }

    public String getDoubanScore() {
        return doubanScore;
    }

    public void setDoubanScore(String doubanScore) {
        this.doubanScore = doubanScore;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoArea() {
        return videoArea;
    }

    public void setVideoArea(String videoArea) {
        this.videoArea = videoArea;
    }

    public String getVideoYear() {
        return videoYear;
    }

    public void setVideoYear(String videoYear) {
        this.videoYear = videoYear;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    public List<PlayerListDTO> getPlayerList() {
        return playerList;
    }

    public void setPlayerList(List<PlayerListDTO> playerList) {
        this.playerList = playerList;
    }

    /**
     * One play source. playerType 20 means infoUrl is played as it is; any other type is resolved
     * through the app-wide PlayAddressBean first.
     */
    public static class PlayerListDTO {
        private String playerName;
        private int playerType;
        private List<InfoListDTO> infoList;

        public String getPlayerName() {
            return playerName;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public int getPlayerType() {
            return playerType;
        }

        public void setPlayerType(int playerType) {
            this.playerType = playerType;
        }

        public List<InfoListDTO> getInfoList() {
            return infoList;
        }

        public void setInfoList(List<InfoListDTO> infoList) {
            this.infoList = infoList;
        }

        /**
         * One episode. play is local state only: it marks the episode now playing.
         */
        public static class InfoListDTO {
            private String infoName;
            private String infoUrl;
            private boolean play;

            public String getInfoName() {
                return infoName;
            }

            public void setInfoName(String infoName) {
                this.infoName = infoName;
            }

            public String getInfoUrl() {
                return infoUrl;
            }

            public void setInfoUrl(String infoUrl) {
                this.infoUrl = infoUrl;
            }

            public boolean isPlay() {
                return play;
            }

            public void setPlay(boolean play) {
                this.play = play;
            }
        }
    }
}
