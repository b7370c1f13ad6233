/*
 * Stand-in for org.springblade.core.mp.basic.BasicService of the blade framework's paid edition,
 * which no served jar holds: the service interface of the leave entities, MyBatis-Plus IService.
 */
package org.springblade.core.mp.basic;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * MyBatis-Plus IService over a BasicEntity; the leave services call nothing beyond it.
 *
 * @param <T> entity type
 */
public interface BasicService<T> extends IService<T> {

}
