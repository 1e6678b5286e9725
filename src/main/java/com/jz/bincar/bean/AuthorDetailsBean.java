package com.jz.bincar.bean;

/** An author with a page of articles, for the author type list: the same reply as AuthorArticleListBean. */
public class AuthorDetailsBean extends AuthorArticleListBean {
}
