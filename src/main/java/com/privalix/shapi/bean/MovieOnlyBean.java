package com.privalix.shapi.bean;

import java.util.List;

/**
 * One row of MovieListOnlyFragment, built locally and never parsed. type picks the layout: 1
 * section title, 2 hot row (movieBeans), 3 to 5 ad slots, 6 one recommended movie (movieBean).
 */
public class MovieOnlyBean {
    private int type;
    private boolean hot;        //标题是否属于热门区
    private String title;
    private List<MovieBean> movieBeans;
    private MovieBean movieBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MovieBean> getMovieBeans() {
        return movieBeans;
    }

    public void setMovieBeans(List<MovieBean> movieBeans) {
        this.movieBeans = movieBeans;
    }

    public MovieBean getMovieBean() {
        return movieBean;
    }

    public void setMovieBean(MovieBean movieBean) {
        this.movieBean = movieBean;
    }
}
