/*
 * Doubly linked list node: neighbours, the image it carries, and an id tag.
 */
package jp.co.cymevan.library;

/**
 * イメージリストの節(双方向リスト)
 */
public class HpLib_ImageList {
	HpLib_ImageList prev;
	HpLib_ImageList next;
	HpLib_Image image;
	int id;
}
