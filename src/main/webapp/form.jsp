<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Item analysis - data</title>
</head>
<body>
<h1>Exam data</h1>
<form action="DataReader" method="post">
    <input type="hidden" name="lang" value="${param.lang}">
    <input type="hidden" name="numberOfQuestions" value="${numberOfQuestions}">
    <input type="hidden" name="numberOfStudents" value="${numberOfStudents}">
    <label>Exam name <input type="text" name="examName" value="<c:out value="${examName}"/>"></label>
    <table>
        <tr>
            <th></th>
            <c:forEach begin="1" end="${numberOfQuestions}" var="i"><th>Question ${i}</th></c:forEach>
        </tr>
        <tr>
            <th>Max points</th>
            <c:forEach items="${maxPoints}" var="max" varStatus="i">
                <td><input type="text" size="5" name="max${i.index}" value="${max}"></td>
            </c:forEach>
        </tr>
        <c:forEach items="${form}" var="row" varStatus="j">
            <tr>
                <th>Student ${j.count}</th>
                <c:forEach items="${row}" var="answer" varStatus="i">
                    <td><input type="text" size="5" name="answer${j.index},${i.index}" value="${answer}"></td>
                </c:forEach>
            </tr>
        </c:forEach>
    </table>
    <input type="submit" value="Analyse">
</form>
</body>
</html>
