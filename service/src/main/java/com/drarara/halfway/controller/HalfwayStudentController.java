/*
 * Exposes the REST endpoints that list, page, add and remove students on the mid-term leave list,
 * delegating every operation to IHalfwayStudentService. Each handler only adapts request input
 * (query objects, a JSON body, a comma-separated id string) into service arguments and wraps the
 * service result in R. The two paging endpoints turn the framework Query into an IPage with
 * Condition.getPage before calling the service. Some handlers declare their own PreAuth
 * expression; the others carry only the class-level one. No state is shared beyond the injected
 * service.
 */
package com.drarara.halfway.controller;

import cn.hutool.core.lang.Assert;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.halfway.service.IHalfwayStudentService;
import com.drarara.halfway.vo.HalfwayStudentVO;
import com.drarara.halfway.vo.QueryHalfwayStudentVO;
import com.drarara.leave.vo.AddStuQueryVO;
import com.drarara.leave.vo.AddStudentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 中途离校学生名单 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/halfway/student")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "中途离校学生名单", tags = "中途离校学生名单接口")
public class HalfwayStudentController extends BladeController {

    /**
     * Sole collaborator; being final, it is injected through the Lombok-generated constructor.
     */
    private final IHalfwayStudentService halfwayStudentService;

    @PreAuth("permissionAll()")
    @GetMapping("/page")
    @ApiOperation(value = "分页", notes = "传入halfwayStudent")
    public R<IPage<HalfwayStudentVO>> page(HalfwayStudentVO halfwayStudent, Query query) {
        // Condition.getPage builds the page (current page and size) from Query, while non-null
        // fields of halfwayStudent serve as the filter criteria in the service.
        IPage<HalfwayStudentVO> pages = halfwayStudentService.selectHalfwayStudentPage(Condition.getPage(query), halfwayStudent);
        return R.data(pages);
    }

    @PreAuth("permissionAll()")
    @GetMapping("selector/studentPage")
    @ApiOperation(value = "添加学生分页接口", notes = "isLeave 参数必填。0 代表所有学生（穿梭框左侧）；1代表离校名单内（穿梭框右侧）")
    public R<IPage<AddStuQueryVO>> addStudentPage(AddStuQueryVO addStuQueryVO, String isLeave, Query query) {
        // Hutool throws IllegalArgumentException for a null, empty or whitespace-only isLeave, so
        // the service always receives a value; per the API notes, 0 selects all students (left
        // side of the transfer box) and 1 those already on the list (right side).
        Assert.notBlank(isLeave, "isLeave 参数不能为空");
        IPage<AddStuQueryVO> pages = halfwayStudentService.addStudentPage(Condition.getPage(query), addStuQueryVO, isLeave);
        return R.data(pages);
    }

    @PostMapping("selector/addAll")
    @ApiLog("添加全部学生")
    @ApiOperation(value = "添加所有", notes = "传入halfwayStudent")
    public R<Boolean> addAll(@RequestBody AddStudentVO addStudentVO) {
        // The request body is passed on unchanged, and the service's boolean is returned as the
        // payload.
        return R.data(halfwayStudentService.addAll(addStudentVO));
    }

    @PostMapping("saveBatch")
    @ApiOperation("批量添加")
    public R<Boolean> saveBatch(@RequestBody JSONObject jsonObject) {
        // The body must contain studentIdList; without it getJSONArray yields null and the
        // conversion below fails before the service is reached.
        JSONArray idListJSON = jsonObject.getJSONArray("studentIdList");
        List<Long> idList = idListJSON.toJavaList(Long.class);
        // getLong and getString return null for absent keys, and these nulls are passed to the
        // service unchecked.
        Long halfwayBatchId = jsonObject.getLong("halfwayBatchId");
        String graduateYear = jsonObject.getString("graduateYear");
        return R.data(halfwayStudentService.saveBatch(idList, halfwayBatchId, graduateYear));
    }

    @PreAuth("permissionAllV2()")
    @PostMapping("/removeByIds")
    @ApiOperation(value = "删除", notes = "取消/删除")
    public R<Boolean> removeByIds(String ids) {
        // Func.toLongList splits the comma-separated string, so "3,7" becomes [3, 7] before
        // deletion.
        return R.data(halfwayStudentService.removeByIds(Func.toLongList(ids)));
    }

    @PreAuth("permissionAllV2()")
    @GetMapping("/queryKey")
    @ApiOperation(value = "获取离校学生信息列表", notes = "快捷查询")
    public R<List<QueryHalfwayStudentVO>> getLeaveStudentInfoByQueryKey(String queryKey) {
        List<QueryHalfwayStudentVO> listByCondition = halfwayStudentService.getStudentInfoByQueryKey(queryKey);
        return R.data(listByCondition);
    }

}
