package cn.lannedor.flygift.bean;

/**
 * 分页列表条目的标记接口，没有成员。MultipleDataInfo 的 data 里装的就是这类条目。
 */
public interface MultipleDataImpl {
}
