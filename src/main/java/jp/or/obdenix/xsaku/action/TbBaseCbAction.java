package jp.or.obdenix.xsaku.action;

/**
 * テーブルの要素を選択しており、その要素に対してコピーまたは切り取り操作を行うアクション
 */

public abstract class TbBaseCbAction extends XAction {
}
