/*
 * Builds statistics about students' handling of leave matters: headcounts and percentage rates per
 * status (not handled, finished, unusual, in process), chart series, per-department or per-major
 * breakdowns, paged per-student matter statuses, and the header and rows of an export. Most public
 * queries first pass the CountParamVO through checkParam. It resolves the caller's role data scope
 * and writes roleAlias, scopeType and idList onto that same object, which the CountMapper calls
 * then receive. Raw counts come from CountMapper as positional lists, string-keyed maps or row
 * lists, and are turned into display strings with per-thread DecimalFormat instances. The only
 * shared state is those two ThreadLocal formatters and the request object that each method changes
 * in place.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.util.ToMapResultHandler;
import com.drarara.basedata.vo.LineChartVO;
import com.drarara.leave.constant.CommonConstant;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.mapper.ApproveMapper;
import com.drarara.leave.mapper.CountMapper;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.service.ICountService;
import com.drarara.leave.vo.ApiMatterDealCountVO;
import com.drarara.leave.vo.ApproveStatusVO;
import com.drarara.leave.vo.CharLineVO;
import com.drarara.leave.vo.CountParamVO;
import com.drarara.leave.vo.DeptApproveStatusVO;
import com.drarara.leave.vo.LeaveStudentVO;
import com.drarara.leave.vo.MatterApproveVO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.datascope.enums.DataScopeEnum;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;

/**
* @description: 统计服务实现类
*/
@Service
@AllArgsConstructor
public class CountServiceImpl implements ICountService {
    private final CountMapper countMapper;
    /**
     * Supplies the department, building, class or student id lists for a role's data scope inside
     * checkParam.
     */
    private final BladeScopeModelHandler scopeModelHandler;
    /**
     * Used only to load each student's per-matter approval rows when a page of students is filled
     * in.
     */
    private final ApproveMapper approveMapper;
    /**
     * Used only by getHeaderData to list the matters of a batch.
     */
    private final IBatchService batchService;

    /**
     * "##.##%" multiplies by 100 and keeps at most two decimals, so 1/3 prints as "33.33%" and 0.5
     * as "50%". NUM_FORMAT groups by thousands and drops the fraction, so 1234567.0 prints as
     * "1,234,567". A DecimalFormat is not thread-safe, so each thread has its own.
     */
    private static final ThreadLocal<DecimalFormat> RATE_FORMAT = ThreadLocal.withInitial(() -> new DecimalFormat("##.##%"));
    private static final ThreadLocal<DecimalFormat> NUM_FORMAT = ThreadLocal.withInitial(() -> new DecimalFormat("###,###"));

    /**
     * CountMapper returns a positional list: 0 is the total, 1 not handled, 2 finished, 3 unusual
     * and 4 in process, so a non-empty list must hold at least five values. An empty list gives an
     * empty map. Counts are formatted with thousands grouping, and each rate is that count over
     * the total.
     */
    @Override
    public Map<String, String> queryLeaveStudentNum(CountParamVO countParamVO) {
        // 校验CountParamVO参数
        if (!checkParam(countParamVO)) {
            // Without a roleId the map and chart variants return null, and so does
            // queryMatterCount; the other list variants return an empty list.
            return null;
        }
        List<Float> numList = countMapper.selectLeaveStudentNum(countParamVO);
        if (CollUtil.isEmpty(numList)){
            return new HashMap<>(0);
        }
        Map<String,String> resultMap = new HashMap<>(3);
        Float allStu = numList.get(0);
        Float noHandleNum = numList.get(1);
        Float finishNum = numList.get(2);
        Float unusualNum = numList.get(3);
        Float processNum = numList.get(4);
        resultMap.put("allStudent",NUM_FORMAT.get().format(allStu));
        resultMap.put("noHandleNum",NUM_FORMAT.get().format(noHandleNum));
        resultMap.put("finishNum",NUM_FORMAT.get().format(finishNum));
        resultMap.put("unusualNum",NUM_FORMAT.get().format(unusualNum));
        resultMap.put("processNum",NUM_FORMAT.get().format(processNum));
        String noHandleRate;
        String finishRate;
        String unusualRate;
        String processRate;
        // 若分母为0 则直接将占比置为0%
        if (allStu == 0){
            noHandleRate = "0%";
            finishRate = "0%";
            unusualRate = "0%";
            processRate = "0%";
        }else {
            // Each rate divides in float before formatting. For example, 7 not handled of 40 gives
            // 0.175, which prints as "17.5%". The four rates are computed independently, so
            // nothing forces them to add up to 100%.
            noHandleRate = RATE_FORMAT.get().format(noHandleNum/allStu);
            finishRate = RATE_FORMAT.get().format(finishNum/allStu);
            unusualRate = RATE_FORMAT.get().format(unusualNum/allStu);
            processRate = RATE_FORMAT.get().format(processNum/allStu);
        }
        resultMap.put("noHandleRate",noHandleRate);
        // The finished rate goes under "completeRate", while its count sits under "finishNum".
        resultMap.put("completeRate",finishRate);
        resultMap.put("unusualRate",unusualRate);
        resultMap.put("processRate",processRate);
        return resultMap;
    }

    /**
     * Returns the mapper's rows unchanged and adds numCount, the sum of every row's STU_NUM. An
     * empty or null row list gives a count of "0".
     */
    @Override
    public CharLineVO queryApproveCountLineChart(CountParamVO countParamVO) {
        // 校验CountParamVO参数
        if (!checkParam(countParamVO)){
            return null;
        }
        int sum = 0;
        List<Map<String,String>> maps = countMapper.selectMatterCountMap(countParamVO);
        if (!CollUtil.isEmpty(maps)){
            // Each STU_NUM is parsed as an int, so rows "3" and "5" give a total of "8". A
            // non-numeric value throws NumberFormatException.
            sum = maps.stream().mapToInt(e -> Integer.parseInt(e.get("STU_NUM"))).sum();
        }
        CharLineVO vo = new CharLineVO();
        vo.setList(maps);
        vo.setNumCount(String.valueOf(sum));
        return vo;
    }

    /**
     * Reshapes the rows into two index-aligned lists for an app chart. x holds each row's STU_NUM,
     * and y holds a label built from its PASS_NUM.
     */
    @Override
    public LineChartVO queryApproveCountLineChartApp(CountParamVO countParamVO) {
        // 校验CountParamVO参数
        if (!checkParam(countParamVO)){
            return null;
        }
        List<Map<String,String>> maps = countMapper.selectMatterCountMapApp(countParamVO);
        List<String> x = new ArrayList<>(maps.size());
        List<String> y = new ArrayList<>(maps.size());
        if (CollUtil.isEmpty(maps)){
            return new LineChartVO(x,y);
        }
        String format = "完成{}项";

        for (Map<String,String> map :maps){
            x.add(map.get("STU_NUM"));
            // StrUtil.format puts PASS_NUM in place of "{}", so "6" becomes "完成6项".
            y.add(StrUtil.format(format,map.get("PASS_NUM")));
        }
        return new LineChartVO(x,y);
    }

    /**
     * Same reshaping as the app chart: x takes each row's PASS_NUM and y the MATTER_NAME at the
     * same index.
     */
    @Override
    public LineChartVO queryMatterApproveLineChart(CountParamVO countParamVO) {
        // 校验CountParamVO参数
        if (!checkParam(countParamVO)){
            return null;
        }
        List<Map<String,String>> maps = countMapper.selectMatterApproveList(countParamVO);
        List<String> x = new ArrayList<>(maps.size());
        List<String> y = new ArrayList<>(maps.size());
        if (CollUtil.isEmpty(maps)){
            return new LineChartVO(x,y);
        }
        for (Map<String,String> map :maps){
            x.add(map.get("PASS_NUM"));
            y.add(map.get("MATTER_NAME"));
        }
        return new LineChartVO(x,y);
    }

    /**
     * searchFlag chooses the grouping: QUERY_DEPT gives per-department rows and QUERY_MAJOR
     * per-major rows. Any other flag leaves the list empty, so an empty list is returned. Each row
     * is then given its four status counts and rates from separate keyed maps.
     */
    @Override
    public List<DeptApproveStatusVO> queryDeptApproveStatus(CountParamVO countParamVO) {
        // 校验CountParamVO参数
        if (!checkParam(countParamVO)){
            return new ArrayList<>(0);
        }
        List<DeptApproveStatusVO> resultList = new ArrayList<>();
        if (CommonConstant.QUERY_DEPT.equals(countParamVO.getSearchFlag())){
            resultList = countMapper.selectDeptLeaveNum(countParamVO);
        }else if (CommonConstant.QUERY_MAJOR.equals(countParamVO.getSearchFlag())){
            resultList = countMapper.selectMajorLeaveNum(countParamVO);
        }
        if (CollUtil.isEmpty(resultList)){
            return new ArrayList<>(0);
        }
        // 未办理人数
        Map<String,Integer> noHandleMap = queryNoHandleStuNum(countParamVO);
        // The handler's map is replaced by an empty one when null, so that mapGet can then treat
        // every missing id as 0.
        if (Objects.isNull(noHandleMap)){
            noHandleMap = new HashMap<>();
        }
        // 已办理
        Map<String,Integer> completeMap = queryCompleteStuNum(countParamVO);
        if (Objects.isNull(completeMap)){
            completeMap = new HashMap<>();
        }
        Map<String,Integer> unusualMap = queryUnusualStuNum(countParamVO);
        if (Objects.isNull(unusualMap)){
            unusualMap = new HashMap<>();
        }
        Map<String,Integer> processMap = queryProcessStuNum(countParamVO);
        if (Objects.isNull(processMap)){
            processMap = new HashMap<>();
        }
        for (DeptApproveStatusVO result : resultList) {
            if (Objects.isNull(result)){
                continue;
            }
            // The status maps are keyed by the id's string form, so the row's numeric dept or
            // major id is turned into a String before lookup. The flag already matched one branch
            // to reach this point, so the empty default is always replaced.
            String paramId = "";
            if (CommonConstant.QUERY_DEPT.equals(countParamVO.getSearchFlag())){
                paramId = result.getDeptId().toString();
            } else if (CommonConstant.QUERY_MAJOR.equals(countParamVO.getSearchFlag())){
                paramId = result.getMajorId().toString();
            }
            Integer noHandleNum = mapGet(noHandleMap, paramId);
            Integer finishNum = mapGet(completeMap, paramId);
            Integer unusualNum = mapGet(unusualMap, paramId);
            Integer processNum = mapGet(processMap, paramId);
            result.setNoHandleNum(noHandleNum);
            result.setFinishNum(finishNum);
            result.setUnusualNum(unusualNum);
            result.setProcessNum(processNum);
            // leaveStudentNum is the denominator for all four rates of this row. When it is 0,
            // every rate is "0%" rather than a division.
            Integer allStuNum = result.getLeaveStudentNum();
            String noHandleRate;
            String finishRate;
            String unusualRate;
            String processRate;
            if (allStuNum == 0){
                noHandleRate = "0%";
                finishRate = "0%";
                unusualRate = "0%";
                processRate = "0%";
            }else {
                // For example, 10 not handled out of 40 leaving students gives 0.25, which prints
                // as "25%".
                noHandleRate = RATE_FORMAT.get().format((Float.valueOf(noHandleNum) / Float.valueOf(allStuNum)));
                finishRate = RATE_FORMAT.get().format((Float.valueOf(finishNum) / Float.valueOf(allStuNum)));
                unusualRate = RATE_FORMAT.get().format((Float.valueOf(unusualNum) / Float.valueOf(allStuNum)));
                processRate = RATE_FORMAT.get().format((Float.valueOf(processNum) / Float.valueOf(allStuNum)));
            }
            result.setNoHandleRate(noHandleRate);
            result.setFinishRate(finishRate);
            result.setUnusualRate(unusualRate);
            result.setProcessRate(processRate);
        }
        return resultList;
    }

    /**
     * Always groups by department and ignores searchFlag. Only the not-finished counts are
     * queried. The finished count is derived from the row's total.
     */
    @Override
    public List<DeptApproveStatusVO> queryDeptApproveStatusApp(CountParamVO countParamVO) {
        // 校验CountParamVO参数
        if (!checkParam(countParamVO)){
            return new ArrayList<>(0);
        }
        List<DeptApproveStatusVO> resultList = countMapper.selectDeptLeaveNum(countParamVO);
        if (CollUtil.isEmpty(resultList)){
            return new ArrayList<>(0);
        }
        // 未办结人数
        Map<String,Integer> notFinishStuNum = queryNotFinishStuNum(countParamVO);
        for (DeptApproveStatusVO vo : resultList) {
            if (Objects.isNull(vo)){
                continue;
            }
            vo.setNotFinishNum(mapGet(notFinishStuNum,vo.getDeptId().toString()));
            // 已办结
            vo.setFinishNum(vo.getLeaveStudentNum() - vo.getNotFinishNum());
            // The cast to float comes before the division; plain int division would turn 25/40
            // into 0. Here it gives 0.625, which prints as "62.5%".
            vo.setFinishRate(vo.getLeaveStudentNum() == 0 ? "0%" : RATE_FORMAT.get().format(((float)vo.getFinishNum()/vo.getLeaveStudentNum())));
        }
        return resultList;
    }

    /**
     * The scoped parameter and the isApprove flag go straight to the mapper, and its rows are
     * returned unchanged.
     */
    @Override
    public List<ApiMatterDealCountVO> queryMatterApproveStatus(CountParamVO countParamVO,String isApprove) {
        // 校验CountParamVO参数
        if (!checkParam(countParamVO)){
            return new ArrayList<>(0);
        }
        return countMapper.selectMatterDealList(countParamVO,isApprove);
    }

    /**
     * A null roleId gives an empty list. Otherwise the mapper gets a one-element list holding that
     * role id. No data-scope check is applied here.
     */
    @Override
    public List<String> getRoleMenuList(Long roleId) {
        if (Objects.isNull(roleId)){
            return new ArrayList<>(0);
        }
        return countMapper.selectAPPMenuCode(Collections.singletonList(roleId));
    }

    /**
     * Builds an id-to-(matter name to counts) map from per-matter rows, where the id is the
     * department or the major as searchFlag selects. It performs no checkParam itself;
     * queryMatterCount calls it after its own check, so the scoped fields are already set.
     */
    public Map<Long, Map<String, ApproveStatusVO>> queryMatterNum(CountParamVO countParamVO) {
        List<DeptApproveStatusVO> resultList = new ArrayList<>();
        if (CommonConstant.QUERY_DEPT.equals(countParamVO.getSearchFlag())){
            resultList = countMapper.selectDeptApproveList(countParamVO);
        }else if (CommonConstant.QUERY_MAJOR.equals(countParamVO.getSearchFlag())){
            // 专业口径
            resultList = countMapper.selectMajorApproveList(countParamVO);
        }
        Map<Long,Map<String,ApproveStatusVO>> resultMap = new HashMap<>();
        for (DeptApproveStatusVO vo : resultList){
            Long paramId = 0L;
            if (CommonConstant.QUERY_DEPT.equals(countParamVO.getSearchFlag())){
                paramId = vo.getDeptId();
            }else if (CommonConstant.QUERY_MAJOR.equals(countParamVO.getSearchFlag())) {
                paramId = vo.getMajorId();
            }
            // Gets or creates the inner map for this id and puts it back every time. A second row
            // with the same id and matter name replaces the earlier counts.
            Map<String,ApproveStatusVO> valMap = resultMap.get(paramId);
            if (Objects.isNull(valMap)){
                valMap = new HashMap<>();
            }
            // Only the finished, not-handled and unusual counts are copied. finishRate stays unset
            // until queryMatterCount fills it in.
            ApproveStatusVO apv = new ApproveStatusVO();
            apv.setFinishNum(vo.getFinishNum());
            apv.setNoHandleNum(vo.getNoHandleNum());
            apv.setUnusualNum(vo.getUnusualNum());
            valMap.put(vo.getMatterName(),apv);
            resultMap.put(paramId,valMap);
        }
        return resultMap;
    }

    /**
     * Each of these helpers gives the mapper a ToMapResultHandler of Integer values, lets it
     * collect the rows, and returns the handler's map keyed by id string. This one holds
     * not-finished counts per department for queryDeptApproveStatusApp.
     */
    public Map<String,Integer> queryNotFinishStuNum(CountParamVO countParamVO){
        ToMapResultHandler<Integer> resultHandler = new ToMapResultHandler<>(Integer.class);
        countMapper.selectDeptNotFinishMap(resultHandler,countParamVO);
        return resultHandler.getResultMap();
    }

    /**
     * Not-handled counts per id, read by queryDeptApproveStatus.
     */
    public Map<String,Integer> queryNoHandleStuNum(CountParamVO countParamVO){
        ToMapResultHandler<Integer> resultHandler = new ToMapResultHandler<>(Integer.class);
        countMapper.selectNoHandleMap(resultHandler,countParamVO);
        return resultHandler.getResultMap();
    }

    /**
     * Unusual counts per id, read by queryDeptApproveStatus.
     */
    public Map<String,Integer> queryUnusualStuNum(CountParamVO countParamVO){
        ToMapResultHandler<Integer> resultHandler = new ToMapResultHandler<>(Integer.class);
        countMapper.selectUnusualMap(resultHandler,countParamVO);
        return resultHandler.getResultMap();
    }

    /**
     * Completed counts per id, read by queryDeptApproveStatus as the finished figure.
     */
    public Map<String,Integer> queryCompleteStuNum(CountParamVO countParamVO){
        ToMapResultHandler<Integer> resultHandler = new ToMapResultHandler<>(Integer.class);
        countMapper.selectCompleteMap(resultHandler,countParamVO);
        return resultHandler.getResultMap();
    }

    /**
     * In-process counts per id, read by queryDeptApproveStatus.
     */
    public Map<String,Integer> queryProcessStuNum(CountParamVO countParamVO){
        ToMapResultHandler<Integer> resultHandler = new ToMapResultHandler<>(Integer.class);
        countMapper.selectProcessMap(resultHandler,countParamVO);
        return resultHandler.getResultMap();
    }

    /**
     * Finished counts per id, read by queryDeptCollectStatus.
     */
    public Map<String,Integer> queryCollectFinishStuNum(CountParamVO countParamVO){
        ToMapResultHandler<Integer> resultHandler = new ToMapResultHandler<>(Integer.class);
        countMapper.selectCollectFinishMap(resultHandler,countParamVO);
        return resultHandler.getResultMap();
    }

    /**
     * @description: 检验查询参数,适用于数据权限过滤
     */
    private boolean checkParam(CountParamVO countParamVO) {

        // 判断必要参数是否存在
        if (Objects.isNull(countParamVO.getRoleId())) {
            // Without a roleId the check fails, and each caller returns null or an empty list
            // without querying.
            return false;
        }
        Role role = SysCache.getRole(countParamVO.getRoleId());
        // A role with a blank scopeType passes with the parameter left as it is: no roleAlias,
        // scopeType or idList is written.
        if (StrUtil.isBlank(role.getScopeType())) {
            return true;
        } else {
            // 如果scopeType存在且不为空,则进入对应case块进行参数生成
            DataScopeEnum dataScopeEnum = DataScopeEnum.of(Integer.valueOf(role.getScopeType()));
            // These writes change the caller's CountParamVO, and the mapper calls that follow read
            // them from it.
            countParamVO.setRoleAlias(role.getRoleAlias());
            countParamVO.setScopeType(role.getScopeType());
            List<Long> idList;
            // Four scope types turn the current userId into an id list. The class scope also
            // passes the role id as a string. Every other scope type gets no list.
            switch (dataScopeEnum) {
                case DEPT_MANAGER:
                    idList = scopeModelHandler.getManagerDeptIds(countParamVO.getUserId());
                    break;
                case BUILDING_ADMIN:
                    idList = scopeModelHandler.getAdminBuildingIds(countParamVO.getUserId());
                    break;
                case TEACHER_CLASSES:
                    idList = scopeModelHandler.getTeacherClassIds(countParamVO.getUserId(),countParamVO.getRoleId().toString());
                    break;
                case STUDENT_INSTRUCTOR:
                    idList = scopeModelHandler.getInstructorStudentIds(countParamVO.getUserId());
                    break;
                default:
                    idList = null;
                    break;
            }
            // An empty list is stored as null, so idList ends up either non-empty or null and
            // never an empty list.
            if (CollUtil.isNotEmpty(idList)) {
                countParamVO.setIdList(idList);
            } else {
                countParamVO.setIdList(null);
            }
        }
        return true;
    }

    /**
     * Returns 0 for a missing key or a null value, so counts can be used in arithmetic without
     * null checks.
     */
    private Integer mapGet(Map<String,Integer> map,String key){
        return Objects.isNull(map.get(key)) ? 0 : map.get(key);
    }

    @Override
    public IPage<LeaveStudentVO> queryApprovePage(IPage<LeaveStudentVO> page, CountParamVO countParamVO) {
        // A null batchId returns the page with no records and skips the query. This method does
        // not call checkParam.
        if (Objects.isNull(countParamVO.getBatchId())){
            return page.setRecords(new ArrayList<>(0));
        }
        if (StrUtil.isNotBlank(countParamVO.getQueryKey())){
            // Wraps the key for a contains-style LIKE match, so "li" becomes "%li%". The parameter
            // object itself is changed.
            countParamVO.setQueryKey("%"+countParamVO.getQueryKey()+"%");
        }
        List<LeaveStudentVO> resultList = countMapper.selectApproveCountPage(page,countParamVO);
        if (CollUtil.isEmpty(resultList)){
            return page.setRecords(new ArrayList<>(0));
        }

        // Origin-place codes are resolved to a province/city/county name only when they are
        // non-blank.
        resultList.forEach(e-> {
            if (StrUtil.isNotBlank(e.getOriginPlace())){
                e.setOriginPlaceName(BaseCache.getProvinceCityCountyName(e.getOriginPlace()));
            }
        });
        // Each record then runs its own approval query to fill its matter-status map keyed by
        // matter id.
        resultList.forEach(this::fillLeaveStudentVO);
        return page.setRecords(resultList);
    }

    /**
     * App variant: it has no batchId check, and it fills each record with statuses keyed by matter
     * name plus an overall status.
     */
    @Override
    public IPage<LeaveStudentVO> queryAPPApprovePage(IPage<LeaveStudentVO> page, CountParamVO countParamVO) {
        if (StrUtil.isNotBlank(countParamVO.getQueryKey())){
            countParamVO.setQueryKey("%"+countParamVO.getQueryKey()+"%");
        }
        List<LeaveStudentVO> resultList = countMapper.selectApproveCountPage(page,countParamVO);
        if (CollUtil.isEmpty(resultList)){
            return page.setRecords(new ArrayList<>(0));
        }

        resultList.forEach(e-> {
            if (StrUtil.isNotBlank(e.getOriginPlace())){
                e.setOriginPlaceName(BaseCache.getProvinceCityCountyName(e.getOriginPlace()));
            }
        });
        resultList.forEach(this::fillLeaveStudentVOApp);
        return page.setRecords(resultList);
    }

    /**
     * Joins the per-department or per-major leaving totals with the nested per-matter counts from
     * queryMatterNum. Each matter's finished rate is computed over the row's total.
     */
    @Override
    public List<DeptApproveStatusVO> queryMatterCount(CountParamVO countParamVO) {
        // 校验CountParamVO参数
        if (!checkParam(countParamVO)){
            return null;
        }
        List<DeptApproveStatusVO> resultList = new ArrayList<>();
        if (CommonConstant.QUERY_DEPT.equals(countParamVO.getSearchFlag())){
            resultList = countMapper.selectDeptLeaveNum(countParamVO);
        }else if (CommonConstant.QUERY_MAJOR.equals(countParamVO.getSearchFlag())){
            resultList = countMapper.selectMajorLeaveNum(countParamVO);
        }
        if (CollUtil.isEmpty(resultList)){
            return new ArrayList<>(0);
        }
        // Called after checkParam, so queryMatterNum runs with the same scoped fields and
        // searchFlag.
        Map<Long,Map<String,ApproveStatusVO>> matterNumMap = queryMatterNum(countParamVO);
        for (DeptApproveStatusVO result : resultList) {
            if (Objects.isNull(result)){
                continue;
            }
            Long paramId = 0L;
            if (CommonConstant.QUERY_DEPT.equals(countParamVO.getSearchFlag())){
                paramId = result.getDeptId();
            } else if (CommonConstant.QUERY_MAJOR.equals(countParamVO.getSearchFlag())){
                paramId = result.getMajorId();
            }
            Map<String,ApproveStatusVO> map = matterNumMap.get(paramId);
            // A row whose id has no matter data keeps its matterNumMap unset.
            if (CollUtil.isEmpty(map)){
                continue;
            }
            for (Map.Entry<String, ApproveStatusVO> entry : map.entrySet()) {
                ApproveStatusVO vo = entry.getValue();
                // Each matter's rate is taken over the dept's or major's total leaving students,
                // e.g. 12 of 40 gives "30%" (and of none, "0%"). The ApproveStatusVO held in
                // matterNumMap is updated in place.
                String finishRate = result.getLeaveStudentNum() == 0 ? "0%" : RATE_FORMAT.get().format((Float.valueOf(vo.getFinishNum())/Float.valueOf(result.getLeaveStudentNum())));
                vo.setFinishRate(finishRate);
            }
            // The inner map from matterNumMap is attached directly, with its rates already filled
            // in.
            result.setMatterNumMap(map);
        }
        return resultList;
    }

    /**
     * Maps each matter id, as a string, to its approval status. Rows without a matterId are
     * skipped, and when an id repeats the last row wins.
     */
    private void fillLeaveStudentVO(LeaveStudentVO leaveStudentVO) {
        List<MatterApproveVO> matterApproveList = approveMapper.selectMatterApproveView(leaveStudentVO.getStudentId(), null);
        Map<String,String> matterStatusMap = new HashMap<>(matterApproveList.size());
        for (MatterApproveVO matterApprove : matterApproveList){
            if (Objects.isNull(matterApprove.getMatterId())){
                continue;
            }
            matterStatusMap.put(matterApprove.getMatterId().toString(),matterApprove.getApproveStatus());
        }
        leaveStudentVO.setMatterStatusMap(matterStatusMap);
    }

    /**
     * Keys the status map by matter name rather than id. The overall status is taken from the full
     * list, including rows whose matterId is null.
     */
    private void fillLeaveStudentVOApp(LeaveStudentVO leaveStudentVO) {
        List<MatterApproveVO> matterApproveList = approveMapper.selectMatterApproveView(leaveStudentVO.getStudentId(), null);
        Map<String,String> matterStatusMap = new HashMap<>(matterApproveList.size());
        for (MatterApproveVO matterApprove : matterApproveList){
            if (Objects.isNull(matterApprove.getMatterId())){
                continue;
            }
            matterStatusMap.put(matterApprove.getMatterName(),matterApprove.getApproveStatus());
        }
        leaveStudentVO.setApproveStatus(getApproveStatus(matterApproveList));
        leaveStudentVO.setMatterStatusMap(matterStatusMap);
    }

    /**
     * 获取审批状态
     */
    private String getApproveStatus(List<MatterApproveVO> matterApproveList){
        // Starts from "2" and applies three checks. Any "3" gives "3". A "1" with no "2", "3" or
        // "4" gives "0". A "1" together with "2" or "4" and no "3" gives "1". The last two both
        // exclude "3", so they never override it. Traces: [1,1] gives "0", [1,4] gives "1", [2,4]
        // gives "2", [1,3] gives "3", and an empty list gives "2".
        String approveStatus = "2";
        List<String> list = matterApproveList.stream().map(MatterApproveVO::getApproveStatus).collect(Collectors.toList());
        // 有一项异常时 为异常
        if (list.contains("3")){
            approveStatus = "3";
        }
        // 仅有待办理事项 无已办理、无须办理及异常时 置为0
        if (list.contains("1") && !list.contains("3")
                && !list.contains("4") && !list.contains("2")){
            approveStatus = "0";
        }
        // 有待办理事项 且有已办理或无须办理 无异常时 置为1
        if ((list.contains("2") || list.contains("4")) && !list.contains("3") && list.contains("1")){
            approveStatus = "1";
        }
        return approveStatus;
    }

    /**
     * The mapper's list holds the total at index 0 and the finished count at index 1. The
     * not-finished count and the finished rate are derived from these two.
     */
    @Override
    public Map<String, String> queryCollectStudentNum(CountParamVO countParamVO) {
        // 校验CountParamVO参数
        if (!checkParam(countParamVO)){
            return null;
        }
        List<Float> numList = countMapper.selectCollectStudentNum(countParamVO);
        if (CollUtil.isEmpty(numList)){
            return new HashMap<>(0);
        }
        Map<String,String> resultMap = new HashMap<>(3);
        Float allStu = numList.get(0);
        Float finishNum = numList.get(1);
        // 未办结
        Float noFinishNum = allStu - finishNum;
        resultMap.put("allStudent",NUM_FORMAT.get().format(allStu));
        resultMap.put("finishNum",NUM_FORMAT.get().format(finishNum));
        resultMap.put("noFinishNum",NUM_FORMAT.get().format(noFinishNum));
        String finishRate;
        // 若分母为0 则直接将占比置为0%
        if (allStu == 0){
            finishRate = "0%";
        }else {
            finishRate = RATE_FORMAT.get().format(finishNum/allStu);
        }
        resultMap.put("finishRate",finishRate);
        return resultMap;
    }

    /**
     * Same grouping by searchFlag as queryDeptApproveStatus, but only finished counts are queried.
     * Not finished is the row total minus finished.
     */
    @Override
    public List<DeptApproveStatusVO> queryDeptCollectStatus(CountParamVO countParamVO) {
        // 校验CountParamVO参数
        if (!checkParam(countParamVO)){
            return new ArrayList<>(0);
        }
        List<DeptApproveStatusVO> resultList = new ArrayList<>();
        if (CommonConstant.QUERY_DEPT.equals(countParamVO.getSearchFlag())){
            resultList = countMapper.selectDeptLeaveNum(countParamVO);
        }else if (CommonConstant.QUERY_MAJOR.equals(countParamVO.getSearchFlag())){
            resultList = countMapper.selectMajorLeaveNum(countParamVO);
        }
        if (CollUtil.isEmpty(resultList)){
            return new ArrayList<>(0);
        }
        // 已办结
        Map<String,Integer> finishMap = queryCollectFinishStuNum(countParamVO);
        if (Objects.isNull(finishMap)){
            finishMap = new HashMap<>();
        }
        for (DeptApproveStatusVO result : resultList) {
            if (Objects.isNull(result)){
                continue;
            }
            String paramId = "";
            if (CommonConstant.QUERY_DEPT.equals(countParamVO.getSearchFlag())){
                paramId = result.getDeptId().toString();
            } else if (CommonConstant.QUERY_MAJOR.equals(countParamVO.getSearchFlag())){
                paramId = result.getMajorId().toString();
            }
            Integer finishNum = mapGet(finishMap, paramId);
            // For example, a total of 40 with 25 finished gives 15 not finished, with rates
            // "62.5%" and "37.5%".
            Integer notFinishNum = result.getLeaveStudentNum() - finishNum;
            result.setFinishNum(finishNum);
            result.setNotFinishNum(notFinishNum);
            Integer allStuNum = result.getLeaveStudentNum();
            String finishRate;
            String notFinishRate;
            if (allStuNum == 0){
                finishRate = "0%";
                notFinishRate = "0%";
            }else {
                finishRate = RATE_FORMAT.get().format((Float.valueOf(finishNum) / Float.valueOf(allStuNum)));
                notFinishRate = RATE_FORMAT.get().format((Float.valueOf(notFinishNum) / Float.valueOf(allStuNum)));
            }
            result.setFinishRate(finishRate);
            result.setNotFinishRate(notFinishRate);
        }
        return resultList;
    }

    @Override
    public List<List<String>> getHeaderData(CountParamVO countParamVO) {
        // Each header cell goes in its own single-element list, giving one column per list: twelve
        // fixed student columns first.
        String[] header = {"学号","姓名","性别","班级", "专业","学院","批次","民族","生源地","政治面貌",
                "培养层次","学生类别"};
        List<List<String>> resultList = new ArrayList<>();
        for (String s : header){
            List<String> strList = new ArrayList<>();
            strList.add(s);
            resultList.add(strList);
        }
        // 查询对应批次事项名称
        List<Matter> matterList = batchService.listMatterByBatchId(countParamVO.getBatchId());
        for (Matter matter : matterList){
            List<String> strList = new ArrayList<>();
            strList.add(matter.getMatterName());
            resultList.add(strList);
        }
        return resultList;
    }

    @Override
    public List<List<Object>> getExportListData(CountParamVO countParamVO) {
        // One export row per student. An empty result gives an empty list, and the dictionary
        // lookups are skipped.
        List<LeaveStudentVO> leaveStudentVOList = countMapper.listExportApprove(countParamVO);
        if (CollUtil.isEmpty(leaveStudentVOList)){
            return new ArrayList<>(0);
        }
        // 获取审批状态字典
        Map<String, String> approveStatusMap = DictBizCache.getKeyValueMap(CommonConstant.DICT_CODE_APPROVE_STATUS);
        List<List<Object>> resultList = new ArrayList<>();
        if (CollUtil.isNotEmpty(leaveStudentVOList)){
            leaveStudentVOList.forEach(e->{
                List<Object> result = new ArrayList<>();
                result.add(e.getStudentNo());
                result.add(e.getStudentName());
                // Sex, nation, political status, training level and student type are stored as
                // codes and turned into dictionary values here.
                result.add(DictCache.getValue("sex",e.getSex()));
                result.add(e.getClassName());
                result.add(e.getMajorName());
                result.add(e.getDeptName());
                result.add(e.getBatchName());
                result.add(DictCache.getValue("nation",e.getNation()));
                result.add(BaseCache.getProvinceCityCountyName(e.getOriginPlace()));
                result.add(DictCache.getValue("politics_code",e.getPoliticsCode()));
                result.add(DictCache.getValue("training_level",e.getTrainingLevel()));
                result.add(DictCache.getValue("student_type",e.getStudentType()));
                // approveStatus holds comma-separated codes. Each is trimmed and looked up, so "2,
                // 1" adds two label cells. An unknown code adds a null cell.
                String[] approveStatuses = e.getApproveStatus().split(",");
                for (String approveStatus : approveStatuses) {
                    result.add(approveStatusMap.get(approveStatus.trim()));
                }
                resultList.add(result);
            });
        }
        return resultList;
    }
}
